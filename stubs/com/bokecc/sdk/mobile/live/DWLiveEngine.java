// Stand-in for the CC live SDK's DWLiveEngine: holds the application context the SDK works in,
// and the rooms and recordings of the CC account, which the stand-in does not have: a test puts
// them here. A room not put here is named by its id and has no description; a recording not put
// here has an unknown length, 0.
package com.bokecc.sdk.mobile.live;

import android.content.Context;

import com.bokecc.sdk.mobile.live.pojo.RoomInfo;

import java.util.HashMap;
import java.util.Map;

public class DWLiveEngine {

    private static DWLiveEngine instance;
    private static final Map<String, RoomInfo> rooms = new HashMap<>();
    private static final Map<String, Long> recordings = new HashMap<>();

    private final Context context;

    private DWLiveEngine(Context context) {
        this.context = context;
    }

    public static synchronized void init(Context context) {
        instance = new DWLiveEngine(context.getApplicationContext());
    }

    public static DWLiveEngine getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /**
     * For tests only: the name and description of a room.
     */
    public static void putRoom(String roomId, String name, String desc) {
        rooms.put(roomId, new RoomInfo(name, desc));
    }

    /**
     * For tests only: the length in ms of a room's recording.
     */
    public static void putRecording(String roomId, String recordId, long length) {
        recordings.put(roomId + "/" + recordId, length);
    }

    public static RoomInfo getRoom(String roomId) {
        RoomInfo room = rooms.get(roomId);
        return room != null ? room : new RoomInfo(roomId, "");
    }

    public static long getRecordingLength(String recording) {
        Long length = recordings.get(recording);
        return length != null ? length : 0;
    }
}

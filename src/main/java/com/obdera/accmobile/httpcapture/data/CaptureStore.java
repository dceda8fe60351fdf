package com.obdera.accmobile.httpcapture.data;

import com.obdera.accmobile.httpcapture.model.CaptureRecord;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 类描述：抓包记录（进程内）
 * Requests are added from the network threads and read on the main thread, so both lists are
 * copy-on-write. The newest record comes first.
 */
public class CaptureStore {

    private static final CaptureStore INSTANCE = new CaptureStore();

    /**
     * The one list for the whole process; clear empties it in place, so screens holding it see
     * the change.
     */
    public final List<CaptureRecord> records = new CopyOnWriteArrayList<>();

    private final List<CaptureListener> listeners = new CopyOnWriteArrayList<>();

    public static CaptureStore getInstance() {
        return INSTANCE;
    }

    /**
     * Listeners are told on the thread that made the request.
     */
    public void add(CaptureRecord record) {
        records.add(0, record);
        for (CaptureListener listener : listeners) {
            listener.onCaptured(record);
        }
    }

    public void clear() {
        records.clear();
    }

    public void addListener(CaptureListener listener) {
        listeners.add(listener);
    }

    public void removeListener(CaptureListener listener) {
        listeners.remove(listener);
    }

    public interface CaptureListener {
        void onCaptured(CaptureRecord capture);
    }
}

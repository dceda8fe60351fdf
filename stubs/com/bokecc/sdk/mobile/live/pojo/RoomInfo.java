// Stand-in for the CC live SDK's RoomInfo: the room's name and description.
package com.bokecc.sdk.mobile.live.pojo;

public class RoomInfo {

    private String name;
    private String desc;

    public RoomInfo(String name, String desc) {
        this.name = name;
        this.desc = desc;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}

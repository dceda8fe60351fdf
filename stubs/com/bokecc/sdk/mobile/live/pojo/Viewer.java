// Stand-in for the CC live SDK's Viewer: the logged-in viewer as the room knows them.
package com.bokecc.sdk.mobile.live.pojo;

public class Viewer {

    private String id;

    public Viewer(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}

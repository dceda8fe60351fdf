// Stand-in for the CC live SDK's ChatMessage: one chat line with its sender.
package com.bokecc.sdk.mobile.live.pojo;

public class ChatMessage {

    private String userId;
    private String userName;
    private String message;

    public ChatMessage(String userId, String userName, String message) {
        this.userId = userId;
        this.userName = userName;
        this.message = message;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getMessage() {
        return message;
    }
}

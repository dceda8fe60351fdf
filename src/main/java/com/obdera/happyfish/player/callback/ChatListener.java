/*
 * Callback for adding public chat messages, singly or as a list, removing them, and adding or
 * removing private chats.
 */
package com.obdera.happyfish.player.callback;

import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.PrivateChatInfo;

import java.util.ArrayList;

/**
 * 活动功能：聊天
 */

public interface ChatListener {
    void addChatMessage(ChatMessage chatMessage);
    void addChatMessages(ArrayList<ChatMessage> chatMessages);
    void removeChatMessage(ChatMessage chatMessage);
    void addPrivateChat(PrivateChatInfo privateChatInfo);
    void removePrivateChat(PrivateChatInfo privateChatInfo);
}

/*
 * Callback for chat messages: a single message, a loaded history list, and an error text.
 */
package com.obdera.happyfish.player.callback;

import com.bokecc.sdk.mobile.live.pojo.ChatMessage;

import java.util.List;

/**
 * 活动功能：历史聊天
 */

public interface ChatHistoryListener {
    void onMessage(ChatMessage chatMessage);
    void onHistoryLoaded(List<ChatMessage> messages);
    void onChatError(String message);
}

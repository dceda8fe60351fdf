/*
 * Shows the live chat in a component inflated from the fragment layout, appending either a loaded
 * history batch or single new messages. Each add is posted to the component's own queue, so
 * callers on any thread get the update on the UI thread. After each add the list scrolls to its
 * newest entry.
 */
package com.obdera.happyfish.player.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.obdera.happyfish.R;
import com.obdera.happyfish.player.widget.LiveChatComponent;

import java.util.ArrayList;

public class ChatFragment extends Fragment {
    private LiveChatComponent chatComponent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.player_chat_fragment_layout, container, false);
        chatComponent = root.findViewById(R.id.chat_layout);
        return root;
    }

    public void addChatMessages(final ArrayList<ChatMessage> messages) {
        // Before onCreateView has run, the component is null and the messages are dropped rather
        // than queued.
        if (chatComponent != null) {
            chatComponent.post(new Runnable() {
                @Override
                public void run() {
                    chatComponent.addChatMessages(messages);
                    chatComponent.scrollToBottom();
                }
            });
        }
    }

    public void addChatMessage(final ChatMessage message) {
        if (chatComponent != null) {
            chatComponent.post(new Runnable() {
                @Override
                public void run() {
                    chatComponent.addChatMessage(message);
                    chatComponent.scrollToBottom();
                }
            });

        }
    }
}

/*
 * Builds the chat panel and wires its controls. Sent text goes to DWLive as a public message,
 * while incoming messages reach the list only through the public add methods, which pass them to
 * the adapter. The emoji grid and the soft keyboard share the space under the input: opening the
 * grid hides the keyboard, and the keyboard listener registered at the end of setup closes the
 * grid when the keyboard appears. Both constructors run the same setup, so all four fields are
 * assigned before any public method can be called.
 */
package com.obdera.happyfish.player.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.obdera.happyfish.R;
import com.obdera.happyfish.player.adapter.ChatAdapter;
import com.obdera.happyfish.player.adapter.EmojiAdapter;
import com.obdera.happyfish.player.util.EmojiUtils;
import com.obdera.happyfish.player.util.KeyboardVisibilityListener;

import java.util.ArrayList;

/**
 * Chat tab content: the message list, and an input with an emoji grid that sends public messages
 * through DWLive.
 */
public class LiveChatComponent extends LinearLayout implements KeyboardVisibilityListener.OnKeyboardStateListener {
    private RecyclerView chatList;
    private EditText input;
    private GridView emojiGrid;
    private ChatAdapter chatAdapter;

    public LiveChatComponent(Context context) {
        super(context);
        initViews();
    }

    public LiveChatComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        // Inflates with attachToRoot true, so the layout's children become children of this view
        // and the findViewById calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.player_live_chat_layout, this, true);
        chatList = findViewById(R.id.player_chat_list);
        input = findViewById(R.id.player_chat_input);
        emojiGrid = findViewById(R.id.player_chat_emoji_grid);
        ImageView emojiButton = findViewById(R.id.player_chat_emoji_button);
        TextView sendButton = findViewById(R.id.player_chat_send);

        // The vertical layout manager lists messages in one column in adapter order, so
        // scrollToBottom can target the last adapter position.
        chatList.setLayoutManager(new LinearLayoutManager(getContext()));
        chatAdapter = new ChatAdapter(getContext());
        chatList.setAdapter(chatAdapter);

        EmojiAdapter emojiAdapter = new EmojiAdapter(getContext());
        // The grid shows every entry of EMOJI_RES_IDS, and the click handler below treats the
        // final entry as a delete key rather than an emoji.
        emojiAdapter.setItems(EmojiUtils.EMOJI_RES_IDS);
        emojiGrid.setAdapter(emojiAdapter);
        emojiGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last cell is the delete key.
                if (position == EmojiUtils.EMOJI_RES_IDS.length - 1) {
                    EmojiUtils.deleteEmoji(input);
                } else {
                    // Any other cell's position is passed on as the index of the emoji to insert
                    // into the input.
                    EmojiUtils.insertEmoji(getContext(), input, position);
                }
            }
        });
        emojiButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the grid, hiding the keyboard before the grid is shown so the two do not
                // open together from this button.
                if (emojiGrid.getVisibility() == VISIBLE) {
                    emojiGrid.setVisibility(GONE);
                } else {
                    hideKeyboard();
                    emojiGrid.setVisibility(VISIBLE);
                }
            }
        });
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed, so input of only spaces counts as empty: nothing is sent
                // and the field, grid and keyboard are left as they are.
                String message = input.getText().toString().trim();
                if (!TextUtils.isEmpty(message)) {
                    DWLive.getInstance().sendPublicChatMsg(message);
                    // After a send, the field is cleared and both the grid and the keyboard are
                    // closed.
                    input.setText("");
                    emojiGrid.setVisibility(GONE);
                    hideKeyboard();
                }
            }
        });
        // Registered last, after emojiGrid is assigned, because onKeyboardStateChanged
        // dereferences emojiGrid.
        new KeyboardVisibilityListener(this, false).setListener(this);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, and then the hide is skipped. The input's window token
        // tells the manager which window's keyboard to close.
        if (imm != null) {
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }

    /**
     * The keyboard and the emoji grid take turns: the grid closes when the keyboard opens.
     */
    @Override
    public void onKeyboardStateChanged(boolean show) {
        // Only the open event acts. When the keyboard closes, the grid keeps whatever visibility
        // it had.
        if (show) {
            emojiGrid.setVisibility(GONE);
        }
    }

    /**
     * Despite the name, this hands the whole list to setMessages in one call rather than adding
     * items one by one, so ChatAdapter decides what happens to earlier items.
     */
    public void addChatMessages(ArrayList<ChatMessage> messages) {
        chatAdapter.setMessages(messages);
    }

    public void addChatMessage(ChatMessage message) {
        chatAdapter.addMessage(message);
    }

    public void scrollToBottom() {
        // The guard avoids scrolling to position -1 on an empty list. With 5 items it scrolls to
        // position 4.
        if (chatAdapter.getItemCount() > 0) {
            chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
        }
    }
}

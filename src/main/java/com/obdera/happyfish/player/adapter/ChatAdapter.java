/*
 * Shows live chat messages in a RecyclerView with one row layout. The list is replaced by
 * setMessages, which also reads the current viewer id from DWLive, or grown by addMessage, which
 * keeps at most 300 entries. Each row shows the text with emoji spans and the sender name. The
 * name is coloured one way for the viewer's own messages and another way for everyone else.
 */
package com.obdera.happyfish.player.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.obdera.happyfish.R;
import com.obdera.happyfish.player.util.EmojiUtils;
import com.obdera.happyfish.player.util.SparseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天列表的适配器
 */
public class ChatAdapter extends RecyclerView.Adapter {

    private ArrayList<ChatMessage> messages = new ArrayList<>();
    private LayoutInflater inflater;
    private String userId;
    private Context context;

    public ChatAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setMessages(ArrayList<ChatMessage> messages) {
        // The caller's list object is kept, not copied, so later addMessage calls change that same
        // list.
        this.messages = messages;
        Viewer viewer = DWLive.getInstance().getViewer();
        // userId is only refreshed here. Until setMessages runs it is null, and no message matches
        // it in colorFor.
        userId = viewer == null ? "" : viewer.getId();
        notifyDataSetChanged();
    }

    public void addMessage(ChatMessage message) {
        messages.add(message);
        // Adding the 301st message drops the oldest: remove(0) brings the size from 301 back to
        // 300, then row 299 is reported inserted.
        if (messages.size() > 300) {
            messages.remove(0);
            notifyItemRemoved(0);
        }
        if (messages.size() > 0) {
            notifyItemInserted(messages.size() - 1);
        }
    }

    public List<ChatMessage> getMessages() {
        return messages;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so there is a single view type.
        return 0;
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SparseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * 创建ViewHolder
     */
    public SparseViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.player_live_chat_item, parent, false);
        return new SparseViewHolder(itemView);
    }

    /**
     * 绑定view数据
     */
    public void bindHolder(SparseViewHolder holder, int position) {
        ChatMessage chatMessage = messages.get(position);
        String message = chatMessage.getMessage();
        SpannableString ss = new SpannableString(message);
        // The whole message gets one text colour before emoji spans are laid over it.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#1E1F21")), 0, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.getTextView(R.id.player_chat_content).setText(EmojiUtils.applyEmojiSpans(context, ss));
        holder.getTextView(R.id.player_chat_user_name).setText(chatMessage.getUserName());
        holder.getTextView(R.id.player_chat_user_name).setTextColor(colorFor(chatMessage));
    }

    /**
     * 根据userId设置字体颜色
     */
    private int colorFor(ChatMessage chatMessage) {
        if (context == null) {
            return 0;
        }
        // equalsIgnoreCase returns false for a null userId, so in that case every sender gets the
        // second colour. A null context gives colour 0.
        return chatMessage.getUserId().equalsIgnoreCase(userId) ? context.getResources().getColor(R.color.font_color_ff6633)
                : context.getResources().getColor(R.color.font_color_79808b);
    }
}

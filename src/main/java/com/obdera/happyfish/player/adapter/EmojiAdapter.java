/*
 * Grid of emoji images in which each array item is a drawable resource id set straight onto the
 * row's ImageView.
 */
package com.obdera.happyfish.player.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.obdera.happyfish.R;
import com.obdera.happyfish.player.util.AdapterViewHolder;

/**
 * Emoji Adapter
 */
public class EmojiAdapter extends BaseArrayAdapter<Integer> {

    public EmojiAdapter(Context context) {
        super(context);
    }

    /**
     * items is read without a null check; getCount is 0 when items is null, so no row is bound
     * then.
     */
    @Override
    protected void bindView(AdapterViewHolder viewHolder, int position) {
        ((ImageView)viewHolder.findChild(R.id.player_chat_item_emoji)).setImageResource(items[position]);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.player_chat_item_emoji;
    }

}

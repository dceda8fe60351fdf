/*
 * Feeds the player's bottom tab strip. The tab count and each page come from the fragment list
 * given at construction. Each tab view shows one of two titles read from string resources.
 */
package com.obdera.happyfish.player.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.baseui.indicator.view.indicator.IndicatorHelper;
import com.obdera.happyfish.R;

import java.util.List;

public class PlayerPagerAdapter extends IndicatorHelper.FragmentTabAdapter {

    private List<Fragment> fragments;
    /**
     * Fixed at two entries, filled in the constructor for positions 0 and 1.
     */
    private String[] titles = new String[2];
    private Context context;

    public PlayerPagerAdapter(FragmentManager manager, Context context, List<Fragment> fragments) {
        super(manager);
        this.fragments = fragments;
        this.context = context;
        titles[0] = context.getResources().getString(R.string.player_introduce_title);
        titles[1] = context.getResources().getString(R.string.player_chat_title);
    }

    @Override
    public int getTabCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public View getTabView(int position, View convertView, ViewGroup parent) {
        // A recycled tab view is reused as it is, and only its title text is reset.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.player_bottom_tab_layout, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.player_tab_title)).setText(titles[position]);
        return convertView;
    }

    @Override
    public Fragment createFragment(int position) {
        // Returns the fragment the caller already built rather than creating one.
        return fragments.get(position);
    }
}

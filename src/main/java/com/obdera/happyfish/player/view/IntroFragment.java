/*
 * Shows the session introduction text in a view taken from the inflated layout.
 */
package com.obdera.happyfish.player.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.happyfish.R;

public class IntroFragment extends Fragment {
    private TextView introText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.player_introduction_fragment_layout, container, false);
        introText = root.findViewById(R.id.player_introduction_content);
        return root;
    }

    public void setIntroduction(String content) {
        // Null or empty content leaves the current text in place; the text view exists only after
        // onCreateView, so calls must come after it.
        if (!TextUtils.isEmpty(content)) {
            introText.setText(content);
        }
    }
}

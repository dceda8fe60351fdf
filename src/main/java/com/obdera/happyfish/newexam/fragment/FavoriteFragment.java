/*
 * Favorites list screen: QuestionListFragment does the loading and opening, using cmd 9, chosen
 * here, for both the request and the detail screen.
 */
package com.obdera.happyfish.newexam.fragment;

import android.os.Bundle;

import com.obdera.happyfish.R;

/**
 * 科目的收藏题。
 */
public class FavoriteFragment extends QuestionListFragment {

    public static FavoriteFragment newInstance(String eduSubjectID, int topicType) {
        FavoriteFragment fragment = new FavoriteFragment();
        Bundle args = new Bundle();
        // No bizCode is put, so QuestionListFragment's getString("bizCode") returns null for the
        // request.
        args.putString("eduSubjectID", eduSubjectID);
        args.putInt("topicType", topicType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getCmd() {
        return 9;
    }

    @Override
    protected int getEmptyText() {
        return R.string.newexam_favorite_empty;
    }
}

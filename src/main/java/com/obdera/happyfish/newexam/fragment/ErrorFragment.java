/*
 * Error-question list screen: it builds its arguments and has QuestionListFragment use cmd 8 for
 * both the paged request and the detail screen, with its own empty text.
 */
package com.obdera.happyfish.newexam.fragment;

import android.os.Bundle;

import com.obdera.happyfish.R;

/**
 * 科目的错题（服务器按交卷记下的做错的题）。
 */
public class ErrorFragment extends QuestionListFragment {

    public static ErrorFragment newInstance(String eduSubjectID, String bizCode, int topicType) {
        ErrorFragment fragment = new ErrorFragment();
        Bundle args = new Bundle();
        args.putString("eduSubjectID", eduSubjectID);
        // Unlike FavoriteFragment, this sets bizCode, which QuestionListFragment sends as a
        // request parameter.
        args.putString("bizCode", bizCode);
        args.putInt("topicType", topicType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getCmd() {
        return 8;
    }

    @Override
    protected int getEmptyText() {
        return R.string.newexam_error_empty;
    }
}

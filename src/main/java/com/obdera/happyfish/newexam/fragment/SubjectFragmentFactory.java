/*
 * Builds a SubjectFragment whose arguments hold the subject ID and name under the fragment's own
 * keys, which onCreateView reads back.
 */
package com.obdera.happyfish.newexam.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 创建题库首页的科目页。
 */
public class SubjectFragmentFactory {

    public static Fragment newInstance(String eduSubjectId, String eduSubjectName) {
        SubjectFragment fragment = new SubjectFragment();
        Bundle args = new Bundle();
        args.putString(SubjectFragment.ARG_SUBJECT_ID, eduSubjectId);
        args.putString(SubjectFragment.ARG_SUBJECT_NAME, eduSubjectName);
        fragment.setArguments(args);
        return fragment;
    }
}

/*
 * Keeps the question bank's choices in one private SharedPreferences file: the chosen tutorship as
 * three strings, and for each user a newline-joined list of search keywords. Writes use apply, so
 * they reach disk asynchronously while later reads in the same process see them at once.
 */
package com.obdera.happyfish.newexam.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obdera.framework.app.AppContext;
import com.obdera.happyfish.newexam.entity.FreeQbankSelectTutorshipBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 题库的选择记录：所选的辅导课程，以及每个用户的搜索关键字（最近的在前，不重复）。
 */
public class SearchHistory {

    private static final String PREFS_NAME = "newexam_history";
    private static final String KEY_COURSE_EDU_ID = "courseEduID";
    private static final String KEY_EDU_SUBJECT_ID = "eduSubjectID";
    private static final String KEY_COURSE_EDU_NAME = "courseEduName";
    /**
     * Prefix of each user's keyword key, e.g. user 42 is stored under search_42.
     */
    private static final String KEY_SEARCH = "search_";

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void saveSelectedTutorship(String courseEduID, String eduSubjectID, String courseEduName) {
        prefs().edit()
                .putString(KEY_COURSE_EDU_ID, courseEduID)
                .putString(KEY_EDU_SUBJECT_ID, eduSubjectID)
                .putString(KEY_COURSE_EDU_NAME, courseEduName)
                .apply();
    }

    /**
     * Never null; the fields are null when nothing has been saved.
     */
    public static FreeQbankSelectTutorshipBean getSelectedTutorship() {
        SharedPreferences prefs = prefs();
        FreeQbankSelectTutorshipBean bean = new FreeQbankSelectTutorshipBean();
        bean.setCourseEduID(prefs.getString(KEY_COURSE_EDU_ID, null));
        bean.setEduSubjectID(prefs.getString(KEY_EDU_SUBJECT_ID, null));
        bean.setCourseEduName(prefs.getString(KEY_COURSE_EDU_NAME, null));
        return bean;
    }

    public static void save(String keyword, String userId) {
        // Example: saved text "b\na" and keyword "a" give [b, a]; "a" is removed and put first,
        // and "a\nb" is written back.
        String key = KEY_SEARCH + userId;
        List<String> words = new ArrayList<>();
        String saved = prefs().getString(key, "");
        // An empty stored string is skipped because splitting it would yield one empty keyword.
        if (!TextUtils.isEmpty(saved)) {
            words.addAll(Arrays.asList(saved.split("\n")));
        }
        // remove drops only the first equal entry, which is enough to keep the list free of
        // duplicates since every save removes the keyword before putting it first.
        words.remove(keyword);
        words.add(0, keyword);
        prefs().edit().putString(key, TextUtils.join("\n", words)).apply();
    }
}

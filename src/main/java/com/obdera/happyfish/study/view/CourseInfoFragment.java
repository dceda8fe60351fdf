/*
 * Shows the course description as HTML in a single TextView; the text is pushed in from outside
 * through setCourseInfo rather than loaded here.
 */
package com.obdera.happyfish.study.view;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.obdera.baseui.widget.BaseTitleBar;
import com.obdera.happyfish.R;
import com.obdera.happyfish.common.view.fragment.BaseTitleFragment;

// 课程详情
public class CourseInfoFragment extends BaseTitleFragment {
    public static CourseInfoFragment newInstance() {
        // The arguments bundle is empty because the fragment needs no input when it is created.
        Bundle args = new Bundle();
        CourseInfoFragment fragment = new CourseInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public BaseTitleBar createTitleBar() {
        return null;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setContentLayout(R.layout.study_fragment_course_info_layout);
    }

    public void setCourseInfo(String infoDetail) {
        TextView textView = findView(R.id.tv_course_info);
        // If the text view cannot be found yet, the text is dropped.
        if (textView != null) {
            textView.setText(Html.fromHtml(infoDetail));
        }
    }
}

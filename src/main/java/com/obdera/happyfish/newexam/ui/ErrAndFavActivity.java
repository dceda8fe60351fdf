/*
 * Shows a subject's wrong questions and favourites as two pages of a ViewPager tied to a
 * TabLayout. initData reads the subject id, bizCode, topic type and title from the intent and
 * builds both fragments, and initViews then hands them to the pager adapter. setupWithViewPager
 * builds the tabs from the adapter and keeps tab and page selection in step, so no manual tab
 * listener is needed.
 */
package com.obdera.happyfish.newexam.ui;

import android.content.Intent;
import android.view.View;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.obdera.happyfish.R;
import com.obdera.happyfish.newexam.adapter.ErrAndFavPagerAdapter;
import com.obdera.happyfish.newexam.base.BaseExamActivity;
import com.obdera.happyfish.newexam.fragment.ErrorFragment;
import com.obdera.happyfish.newexam.fragment.FavoriteFragment;
import android.support.design.widget.TabLayout;

import java.util.ArrayList;

public class ErrAndFavActivity<S> extends BaseExamActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private String eduSubjectId;
    private String bizCode;
    private int topicType;
    private String titleName;

    @Override
    protected void setLayout() {
        setContentView(R.layout.newexam_activity_err_and_fav);
    }

    @Override
    protected void initData() {
        fragments = new ArrayList<>();
        Intent intent = getIntent();
        eduSubjectId = intent.getStringExtra("eduSubjectID");
        bizCode = intent.getStringExtra("bizCode");
        // Defaults to 0 when the extra is absent; both fragments receive the same value.
        topicType = intent.getIntExtra("topicType", 0);
        titleName = intent.getStringExtra("titleName");
        fragments.add(ErrorFragment.newInstance(eduSubjectId, bizCode, topicType));
        fragments.add(FavoriteFragment.newInstance(eduSubjectId, topicType));
    }


    @Override
    protected void initViews() {
        // Set straight from the intent extra, so a missing titleName leaves the title empty.
        titleBar.getTitleText().setText(titleName);

        tabLayout = findViewById(R.id.err_and_fav_tablayout);
        viewPager = findViewById(R.id.err_and_fav_viewPager);
        ErrAndFavPagerAdapter adapter = new ErrAndFavPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void bindListeners() {
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void release() {

    }


}

/*
 * Shows question records in three ViewPager pages, finished, offline and not finished, with a row
 * of text tabs that each carry an underline view. setLayout reads subjectID, eduSubjectID and
 * bizCode from the intent and builds the fragments and empty tab lists, which initViews then fills
 * and uses. The fragments, tabViews and tabLineViews lists are kept in the same order, so one
 * index names the same page in all three. Tapping a tab moves the pager, and the page change
 * listener recolours the tabs and swaps the underline.
 */
package com.obdera.happyfish.newexam.ui;

import android.view.View;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.obdera.happyfish.R;
import com.obdera.happyfish.newexam.adapter.RecordPagerAdapter;
import com.obdera.happyfish.newexam.base.BaseExamActivity;
import com.obdera.happyfish.newexam.fragment.FinishedFragment;
import com.obdera.happyfish.newexam.fragment.NotFinishedFragment;
import com.obdera.happyfish.newexam.fragment.OfflineFragment;

import java.util.ArrayList;

public class DoQuestionRecordActivity extends BaseExamActivity {
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private ArrayList<TextView> tabViews;
    private ArrayList<View> tabLineViews;
    private String subjectId;
    private String eduSubjectId;
    private String bizCode;
    private TextView finishTab;
    private TextView noFinishTab;
    private TextView offLineTab;

    @Override
    protected void setLayout() {
        setContentView(R.layout.newexam_activity_do_question_record);

        subjectId = getIntent().getStringExtra("subjectID");
        eduSubjectId = getIntent().getStringExtra("eduSubjectID");
        bizCode = getIntent().getStringExtra("bizCode");
        // Runs here so the fragment list exists before initViews passes it to the pager adapter.
        initFragments();

    }

    private void initFragments() {
        fragments = new ArrayList<>();
        fragments.add(FinishedFragment.newInstance(bizCode, eduSubjectId));
        fragments.add(OfflineFragment.newInstance(bizCode, eduSubjectId));
        // Only this page also receives subjectId.
        fragments.add(NotFinishedFragment.newInstance(bizCode, eduSubjectId, subjectId));
        tabViews = new ArrayList<>();
        tabLineViews = new ArrayList<>();
    }


    @Override
    protected void initViews() {
        titleBar.getTitleText().setText("做题记录");
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager = findViewById(R.id.do_question_record_ViewPager);
        finishTab = findViewById(R.id.tv_accomplish_finish);
        noFinishTab = findViewById(R.id.tv_accomplish_noFinish);
        offLineTab = findViewById(R.id.tv_accomplish_off_line);
        View offLine = findViewById(R.id.tv_accomplish_off_line_buttomView);
        View finish = findViewById(R.id.tv_accomplish_finish_buttomView);
        View noFinish = findViewById(R.id.tv_accomplish_noFinish_buttomView);
        // Added in fragment order, finished, offline, not finished, so index i of each list
        // matches page i of the pager.
        tabViews.add(finishTab);
        tabViews.add(offLineTab);
        tabViews.add(noFinishTab);
        tabLineViews.add(finish);
        tabLineViews.add(offLine);
        tabLineViews.add(noFinish);

        RecordPagerAdapter adapter = new RecordPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Page 0 starts selected, so its tab is highlighted by hand; onPageSelected is not called
        // for the first page.
        tabViews.get(0).setTextColor(getResources().getColor(R.color.main_color));
        tabLineViews.get(0).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void release() {

    }

    @Override
    protected void bindListeners() {
        finishTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        offLineTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 1 is the offline page, matching its position in the fragment list.
                viewPager.setCurrentItem(1);
            }
        });
        noFinishTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2);
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every tab is reset first, then only the selected one is highlighted; for
                // example, moving to page 2 greys tabs 0 and 1 and shows underline 2 alone.
                for (int j = 0; j < tabViews.size(); j++) {
                    tabViews.get(j).setTextColor(getResources().getColor(R.color.black_222222));
                    tabLineViews.get(j).setVisibility(View.GONE);
                }
                tabViews.get(position).setTextColor(getResources().getColor(R.color.main_color));
                tabLineViews.get(position).setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {

    }


}

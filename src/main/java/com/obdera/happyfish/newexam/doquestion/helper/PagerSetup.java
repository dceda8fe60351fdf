package com.obdera.happyfish.newexam.doquestion.helper;

import com.obdera.happyfish.R;
import com.obdera.happyfish.newexam.view.FilterableViewPager;

/**
 * Questions are set apart by a gap; the detail lists, read one after another, keep them closer.
 */
public class PagerSetup {

    public static void setup(int cmd, FilterableViewPager viewPager) {
        int margin = viewPager.getResources().getDimensionPixelSize(QuestionTypes.isDetailType(cmd)
                ? R.dimen.newexam_detail_page_margin : R.dimen.newexam_page_margin);
        viewPager.setPageMargin(margin);
        viewPager.setPageMarginDrawable(R.color.newexam_page_gap);
    }
}

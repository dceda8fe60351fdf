/*
 * Shows one subject's practice figures and its row of function bars, both fetched from the exam
 * API when the view is created. onCreateView reads the subject ID from the arguments and binds the
 * views. It then fires two independent requests whose callbacks run on the main thread and fill
 * the views once replies arrive. Each callback gives up when the reply failed, is empty, carries a
 * code other than 1, or the fragment has lost its view. An enabled bar that is tapped is routed by
 * its bizCode to the chapter list, the paper screen or the past-year papers.
 */
package com.obdera.happyfish.newexam.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.framework.net.request.RequestCallback;
import com.obdera.framework.net.request.RequestResult;
import com.obdera.happyfish.R;
import com.obdera.happyfish.newexam.account.AccountManager;
import com.obdera.happyfish.newexam.entity.CouserDetailsTopInfo;
import com.obdera.happyfish.newexam.entity.FunctionStrip;
import com.obdera.happyfish.newexam.net.request.ExamRequest;
import com.obdera.happyfish.newexam.net.type.ApiType;
import com.obdera.happyfish.newexam.ui.ChapterExpandListActivity;
import com.obdera.happyfish.newexam.ui.OverYearPaperActivity;
import com.obdera.happyfish.newexam.ui.PaperLessAndPracticalActivity;
import com.obdera.image.loader.ImageLoader;
import com.obdera.image.options.ImageOptions;

import java.util.List;

/**
 * 一个科目的页面：今日做题数、日均做题数、剩余天数，以及科目的功能条。
 * 功能条按 bizCode 打开对应的做题页面。
 */
public class SubjectFragment extends Fragment {

    /**
     * Argument keys written by SubjectFragmentFactory; the ID key is the same string the requests
     * send as a form parameter name.
     */
    static final String ARG_SUBJECT_ID = "eduSubjectID";
    static final String ARG_SUBJECT_NAME = "eduSubjectName";

    /**
     * Read from the arguments in onCreateView and sent in both requests and in every Intent that
     * openBar starts.
     */
    private String eduSubjectId;
    private TextView todayCountText;
    private TextView averageCountText;
    private TextView daysLeftText;
    private LinearLayout barContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Precondition: the fragment is created through SubjectFragmentFactory.newInstance, since
        // that is where the arguments read here are set.
        eduSubjectId = getArguments().getString(ARG_SUBJECT_ID);
        View view = inflater.inflate(R.layout.newexam_fragment_subject, container, false);
        todayCountText = view.findViewById(R.id.tv_today_count);
        averageCountText = view.findViewById(R.id.tv_average_count);
        daysLeftText = view.findViewById(R.id.tv_days_left);
        barContainer = view.findViewById(R.id.ll_option_bars);
        // Both requests go out before the view is returned; their replies arrive later, so the
        // fields bound above are already set when the callbacks run.
        requestTopInfo();
        requestFunctionStrip();
        return view;
    }

    /**
     * Fills the three counters from the first subject entry of the reply; userID is added here, so
     * send() finds it present and does not add it again.
     */
    private void requestTopInfo() {
        ExamRequest<Object> request = new ExamRequest<>(ApiType.GET_COURSE_TOP_INFO, new RequestCallback<Object>() {
            @Override
            public void onResult(RequestResult<Object> result) {
                // getView() == null means the fragment's view was destroyed before the reply came
                // back, so the text views would belong to a layout no longer shown.
                if (!result.isSuccess() || result.getData() == null || result.getData().isEmpty() || getView() == null) {
                    return;
                }
                // The cast holds because ExamRequest parses every element into
                // GET_COURSE_TOP_INFO's data class, CouserDetailsTopInfo.
                CouserDetailsTopInfo info = (CouserDetailsTopInfo) result.getData().get(0);
                // A code other than 1 is treated as a refused reply, and only the first entry of
                // the subject list is shown.
                if (info == null || info.getCode() != 1 || info.getEduSubjectInfo() == null
                        || info.getEduSubjectInfo().isEmpty()) {
                    return;
                }
                CouserDetailsTopInfo.EduSubjectInfoBean subjectInfo = info.getEduSubjectInfo().get(0);
                todayCountText.setText(String.valueOf(subjectInfo.getDayDoQuestionCount()));
                averageCountText.setText(String.valueOf(subjectInfo.getAverageDayDoQuestionCount()));
                daysLeftText.setText(String.valueOf(subjectInfo.getDatediffNum()));
            }
        });
        request.getParams().addParam("eduSubjectID", eduSubjectId);
        request.getParams().addParam("userID", AccountManager.getUid());
        request.send();
    }

    /**
     * An empty but present bar list still reaches showOptionBars, which then clears the container
     * and adds nothing.
     */
    private void requestFunctionStrip() {
        ExamRequest<Object> request = new ExamRequest<>(ApiType.GET_FUNCTION_STRIP, new RequestCallback<Object>() {
            @Override
            public void onResult(RequestResult<Object> result) {
                if (!result.isSuccess() || result.getData() == null || result.getData().isEmpty() || getView() == null) {
                    return;
                }
                FunctionStrip strip = (FunctionStrip) result.getData().get(0);
                if (strip == null || strip.getCode() != 1 || strip.getOptionBarList() == null) {
                    return;
                }
                showOptionBars(strip.getOptionBarList());
            }
        });
        request.getParams().addParam("eduSubjectID", eduSubjectId);
        request.send();
    }

    /**
     * Clears the container first, so a second reply replaces the bars instead of appending to
     * them.
     */
    private void showOptionBars(List<FunctionStrip.OptionBarListBean> bars) {
        barContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final FunctionStrip.OptionBarListBean bar : bars) {
            View barView = inflater.inflate(R.layout.newexam_item_option_bar, barContainer, false);
            ((TextView) barView.findViewById(R.id.tv_bar_name)).setText(bar.getOptionBarName());
            ImageView icon = barView.findViewById(R.id.iv_bar_icon);
            // Bars with a null or empty icon URL keep whatever image the item layout gives the
            // ImageView.
            if (bar.getIconFace() != null && bar.getIconFace().length() > 0) {
                ImageLoader.displayImage(bar.getIconFace(), icon, new ImageOptions.Builder().build());
            }
            // isEnable 1 opens the bar's screen; other bars are shown disabled.
            barView.setEnabled(bar.getIsEnable() == 1);
            barView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bar.getIsEnable() == 1) {
                        openBar(bar);
                    }
                }
            });
            barContainer.addView(barView);
        }
    }

    /**
     * Routes by bizCode: A10001 opens the chapter list titled with the bar's name, A10006 and
     * A10008 both open the same paper screen with the code passed as "from", and A10010 opens the
     * past-year papers; any other code does nothing.
     */
    private void openBar(FunctionStrip.OptionBarListBean bar) {
        String bizCode = bar.getBizCode();
        if ("A10001".equals(bizCode)) {
            Intent intent = new Intent(getContext(), ChapterExpandListActivity.class);
            intent.putExtra("title", bar.getOptionBarName());
            intent.putExtra("eduSubjectID", eduSubjectId);
            startActivity(intent);
        } else if ("A10006".equals(bizCode) || "A10008".equals(bizCode)) {
            Intent intent = new Intent(getContext(), PaperLessAndPracticalActivity.class);
            intent.putExtra("from", bizCode);
            intent.putExtra("eduSubjectID", eduSubjectId);
            startActivity(intent);
        } else if ("A10010".equals(bizCode)) {
            OverYearPaperActivity.launch(getContext(), eduSubjectId);
        }
    }
}

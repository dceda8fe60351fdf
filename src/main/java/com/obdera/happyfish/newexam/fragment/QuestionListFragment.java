/*
 * Loads a server-side question list page by page. load starts at index 1 with an empty list; each
 * response appends its questions and, if the page came back full, requests the next range. The
 * first short, empty or failed page ends the chain and shows everything gathered so far.
 * Subclasses supply the empty text and the cmd, which both picks the request config and opens the
 * detail screen.
 */
package com.obdera.happyfish.newexam.fragment;

import android.text.Html;
import android.widget.TextView;

import com.obdera.framework.net.request.RequestCallback;
import com.obdera.framework.net.request.RequestResult;
import com.obdera.happyfish.newexam.doquestion.helper.RequestFactory;
import com.obdera.happyfish.newexam.doquestion.util.PaperLauncher;
import com.obdera.happyfish.newexam.entity.NewExamQuestionBean;
import com.obdera.happyfish.newexam.net.request.ExamRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器记录的题目列表（错题、收藏），按做题页同样的分页（每页 25 题）读完；点开在做题页的详情模式里从这一题看起。
 */
public abstract class QuestionListFragment extends RecordListFragment<NewExamQuestionBean.PaperShowBean.QuestionsBean> {

    private static final int PAGE_SIZE = 25;

    /**
     * The detail cmd of the answering screen whose list this is.
     */
    protected abstract int getCmd();

    @Override
    protected void load() {
        requestPage(1, new ArrayList<NewExamQuestionBean.PaperShowBean.QuestionsBean>());
    }

    /**
     * startIndex starts at 1 and the range is inclusive. The same loaded list is passed down each
     * recursive call, so pages build up in order.
     */
    private void requestPage(final int startIndex, final List<NewExamQuestionBean.PaperShowBean.QuestionsBean> loaded) {
        ExamRequest<NewExamQuestionBean> request = new ExamRequest<>(RequestFactory.getApiConfig(getCmd()),
                new RequestCallback<NewExamQuestionBean>() {
                    @Override
                    public void onResult(RequestResult<NewExamQuestionBean> result) {
                        List<NewExamQuestionBean.PaperShowBean.QuestionsBean> page = null;
                        // A failed request counts as an empty page, so the list shows whatever
                        // earlier pages loaded rather than an error.
                        if (result.isSuccess() && result.getData() != null && result.getData().size() > 0
                                && result.getData().get(0).getPaperShow() != null) {
                            page = result.getData().get(0).getPaperShow().getQuestions();
                        }
                        if (page != null) {
                            loaded.addAll(page);
                        }
                        // Only a page of exactly 25 triggers another request, so a list whose size
                        // is a multiple of 25 costs one extra request that comes back short or
                        // empty.
                        if (page != null && page.size() == PAGE_SIZE) {
                            requestPage(startIndex + PAGE_SIZE, loaded);
                        } else {
                            show(loaded);
                        }
                    }
                });
        request.getParams().addParam("bizCode", getArguments().getString("bizCode"));
        request.getParams().addParam("eduSubjectID", getArguments().getString("eduSubjectID"));
        request.getParams().addParam("typeID", "1");
        // With startIndex 26 the range is 26 to 50, exactly 25 questions; the first call asks for
        // 1 to 25.
        request.getParams().addParam("startIndex", String.valueOf(startIndex));
        request.getParams().addParam("endIndex", String.valueOf(startIndex + PAGE_SIZE - 1));
        request.send();
    }

    @Override
    protected void bind(TextView nameText, TextView infoText, NewExamQuestionBean.PaperShowBean.QuestionsBean item) {
        nameText.setText(item.getContent() == null ? "" : Html.fromHtml(item.getContent()).toString().trim());
        infoText.setText(item.getQuesTypeName());
    }

    @Override
    protected void open(NewExamQuestionBean.PaperShowBean.QuestionsBean item, int position) {
        PaperLauncher.openDetail(getActivity(), getArguments().getString("eduSubjectID"), getCmd(), position);
    }
}

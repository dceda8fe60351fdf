/*
 * Lists papers saved as JSON on the device for the current user and subject. load parses each
 * stored string, keeps the first paper from each one that parses, and shows them. Rows give the
 * paper name and its question count, and a tap reopens the paper through
 * PaperLauncher.launchKeepDo with true as the fourth argument.
 */
package com.obdera.happyfish.newexam.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.obdera.happyfish.R;
import com.obdera.happyfish.newexam.account.AccountManager;
import com.obdera.happyfish.newexam.db.store.ExamRecordStore;
import com.obdera.happyfish.newexam.doquestion.util.PaperLauncher;
import com.obdera.happyfish.newexam.entity.NewExamQuestionBean;
import com.obdera.happyfish.newexam.net.parser.QuestionDataParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存在本机、离线也能做的试卷；点开从本机读取（有试卷id的按 cmd 7，其余按 bizID 的 cmd 22）。
 */
public class OfflineFragment extends RecordListFragment<NewExamQuestionBean.PaperShowBean> {

    public static OfflineFragment newInstance(String bizCode, String eduSubjectID) {
        OfflineFragment fragment = new OfflineFragment();
        Bundle args = new Bundle();
        args.putString("bizCode", bizCode);
        args.putString("eduSubjectID", eduSubjectID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getEmptyText() {
        return R.string.newexam_record_empty;
    }

    @Override
    protected void load() {
        List<NewExamQuestionBean.PaperShowBean> papers = new ArrayList<>();
        for (String json : ExamRecordStore.getPapers(AccountManager.getUid(), getArguments().getString("eduSubjectID"))) {
            List<NewExamQuestionBean> list = new QuestionDataParser<NewExamQuestionBean>().parsePaper(json);
            // Strings that parse to null, to an empty list, or to a first entry with no paper body
            // are skipped, so one bad record drops out instead of ending the load. Only the first
            // parsed entry of each string is used.
            if (list != null && list.size() > 0 && list.get(0) != null && list.get(0).getPaperShow() != null) {
                papers.add(list.get(0).getPaperShow());
            }
        }
        show(papers);
    }

    @Override
    protected void bind(TextView nameText, TextView infoText, NewExamQuestionBean.PaperShowBean item) {
        nameText.setText(item.getPaperName());
        // A paper with a null question list shows a count of 0.
        infoText.setText(getString(R.string.newexam_record_count, item.getQuestions() == null ? 0 : item.getQuestions().size()));
    }

    @Override
    protected void open(NewExamQuestionBean.PaperShowBean item, int position) {
        // TextUtils.isEmpty treats both null and an empty string as having no paper id.
        int cmd = TextUtils.isEmpty(item.getPaperViewID()) ? 22 : 7;
        PaperLauncher.launchKeepDo(getActivity(), getArguments().getString("eduSubjectID"), cmd, true, item.getBizCode(),
                item.getBizID(), item.getPaperViewID(), item.getPaperName());
    }
}

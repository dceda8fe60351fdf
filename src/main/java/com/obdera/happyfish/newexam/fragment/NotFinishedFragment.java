/*
 * Lists the current user's unfinished papers for one subject from UnDoneRecordStore, reloaded on
 * every resume. Rows show the title, joined with the subtitle when there is one, the saved time
 * and the totals. A tap resumes the paper through PaperLauncher.launchKeepDo, using the cmd,
 * bizCode, bizID and paperViewID saved with the record.
 */
package com.obdera.happyfish.newexam.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.obdera.happyfish.R;
import com.obdera.happyfish.newexam.account.AccountManager;
import com.obdera.happyfish.newexam.db.store.UnDoneRecordStore;
import com.obdera.happyfish.newexam.doquestion.util.PaperLauncher;
import com.obdera.happyfish.newexam.entity.RecordUnDoneBean;

/**
 * 未做完的试卷；点开从上次离开处继续。
 */
public class NotFinishedFragment extends RecordListFragment<RecordUnDoneBean> {

    public static NotFinishedFragment newInstance(String bizCode, String eduSubjectID, String subjectID) {
        NotFinishedFragment fragment = new NotFinishedFragment();
        Bundle args = new Bundle();
        args.putString("bizCode", bizCode);
        args.putString("eduSubjectID", eduSubjectID);
        args.putString("subjectID", subjectID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getEmptyText() {
        return R.string.newexam_record_empty;
    }

    @Override
    protected void load() {
        show(UnDoneRecordStore.getUnDone(AccountManager.getUid(), getArguments().getString("eduSubjectID")));
    }

    @Override
    protected void bind(TextView nameText, TextView infoText, RecordUnDoneBean item) {
        // Only null drops the subtitle; an empty string still yields "title-".
        nameText.setText(item.getSubtitle() == null ? item.getTitle() : item.getTitle() + "-" + item.getSubtitle());
        infoText.setText(getString(R.string.newexam_record_undone_info, item.getTime(), item.getTotalNum(), item.getToDoNum()));
    }

    @Override
    protected void open(RecordUnDoneBean item, int position) {
        // eduSubjectID comes from the record rather than from the fragment arguments, unlike the
        // other record lists, so a record saved under another subject reopens under its own.
        PaperLauncher.launchKeepDo(getActivity(), item.getEduSubjectID(), item.getCmd(), true, item.getBizCode(),
                item.getBizID(), item.getPaperViewID(), item.getTitle());
    }
}

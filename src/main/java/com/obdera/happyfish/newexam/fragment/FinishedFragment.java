/*
 * Lists submitted papers from PaperRecordStore for the current user and subject, reloaded on each
 * resume by RecordListFragment. Each row shows the paper name, its update time and the total. A
 * tap reopens the paper through PaperLauncher.launchKeepDo with cmd 15 and false as the fourth
 * argument, where NotFinishedFragment passes true.
 */
package com.obdera.happyfish.newexam.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.obdera.core.util.common.DateUtil;
import com.obdera.happyfish.R;
import com.obdera.happyfish.newexam.account.AccountManager;
import com.obdera.happyfish.newexam.db.store.PaperRecordStore;
import com.obdera.happyfish.newexam.doquestion.util.PaperLauncher;

import java.util.Date;

/**
 * 已完成（已交卷）的试卷；点开查看交卷时的作答（cmd 15）。
 */
public class FinishedFragment extends RecordListFragment<PaperRecordStore.Record> {

    public static FinishedFragment newInstance(String bizCode, String eduSubjectID) {
        FinishedFragment fragment = new FinishedFragment();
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
        // Runs from onResume, so a paper submitted elsewhere appears when the user comes back
        // here.
        show(PaperRecordStore.getPaperRecords(AccountManager.getUid(), getArguments().getString("eduSubjectID"), "1"));
    }

    @Override
    protected void bind(TextView nameText, TextView infoText, PaperRecordStore.Record item) {
        nameText.setText(item.paperName);
        // updateTime is wrapped in a Date, so it is read as epoch milliseconds before DateUtil
        // formats it.
        infoText.setText(getString(R.string.newexam_record_info, DateUtil.format(new Date(item.updateTime)), item.total));
    }

    @Override
    protected void open(PaperRecordStore.Record item, int position) {
        PaperLauncher.launchKeepDo(getActivity(), getArguments().getString("eduSubjectID"), 15, false, item.bizCode,
                item.bizID, item.paperViewID, item.paperName);
    }
}

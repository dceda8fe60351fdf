/*
 * Writes to the title_paper table through TitleRecordStore's shared save, replacing the row for
 * the same user, subject and title.
 */
package com.obdera.happyfish.newexam.db.store;

import com.obdera.happyfish.newexam.entity.NewExamQuestionBean;

import java.util.List;

/**
 * Papers answered under a title, one row per title.
 */
public class TitlePaperStore {

    public static void save(List<NewExamQuestionBean.PaperShowBean.QuestionsBean> questions, String uid, String eduSubjectID,
                            String title, String bizCode, String bizID) {
        TitleRecordStore.save("title_paper", questions, uid, eduSubjectID, title, bizCode, bizID);
    }
}

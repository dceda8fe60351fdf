package com.obdera.happyfish.newexam.net.parser;

import com.obdera.happyfish.newexam.entity.NewExamQuestionBean;

import java.util.HashMap;

/**
 * The papers fetched in this run of the app, by bizID.
 */
public class QuestionCache {

    private static final HashMap<String, NewExamQuestionBean> PAPERS = new HashMap<>();

    public static void save(NewExamQuestionBean paper) {
        if (paper != null && paper.getPaperShow() != null) {
            PAPERS.put(paper.getPaperShow().getBizID(), paper);
        }
    }
}

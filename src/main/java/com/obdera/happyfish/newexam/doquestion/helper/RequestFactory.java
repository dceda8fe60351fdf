package com.obdera.happyfish.newexam.doquestion.helper;

import android.view.View;
import android.widget.ImageView;

import com.obdera.happyfish.R;
import com.obdera.happyfish.newexam.entity.NewExamQuestionBean;
import com.obdera.happyfish.newexam.net.type.ApiType;

/**
 * Per cmd: the bizCode a fresh paper is asked with, the tag its saved record is kept under, the
 * interface its questions come from and the icon over its questions.
 */
public class RequestFactory {

    public static String getBizCode(int cmd) {
        switch (cmd) {
            case 2:
                return "A10001";
            case 21:
                return "A10006";
            case 24:
                return "A10010";
            default:
                return "";
        }
    }

    /**
     * A paper with a paperViewID is known by it; any other by its bizID, e.g. "2_S1_A10001_B7".
     */
    public static String getQuestionTag(int cmd, String bizCode, String bizID, String eduSubjectID, String paperViewID) {
        String id = paperViewID == null || paperViewID.length() == 0 ? bizID : paperViewID;
        return cmd + "_" + eduSubjectID + "_" + bizCode + "_" + id;
    }

    /**
     * The interface that hands out the questions of a direct paper or a detail list; null for the
     * types that get theirs otherwise.
     */
    public static ApiType getApiConfig(int cmd) {
        if (QuestionTypes.isDirectPaperType(cmd)) {
            return new ApiType("GET_PAPER", NewExamQuestionBean.class);
        } else if (QuestionTypes.isWrongQuestionType(cmd)) {
            return new ApiType("GET_WRONG_QUESTIONS", NewExamQuestionBean.class);
        } else if (QuestionTypes.isFavoriteQuestionType(cmd)) {
            return new ApiType("GET_COLLECT_QUESTIONS", NewExamQuestionBean.class);
        }
        return null;
    }

    /**
     * Questions picked from big data (5 and 23) carry its mark; the others none.
     */
    public static void setQuestionIcon(int cmd, ImageView icon) {
        if (cmd == 5 || cmd == 23) {
            icon.setImageResource(R.drawable.newexam_icon_big_data);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
    }
}

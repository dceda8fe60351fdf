/*
 * Compares a question's quesViewType with fixed codes by plain equality, so any other number
 * counts as neither kind.
 */
package com.obdera.happyfish.newexam.utils.oldutils;

/**
 * 试题类型（quesViewType）：1 单选，2 多选，3 判断。
 */
public class QuestionTypeUtils {

    public static final int SINGLE_CHOICE = 1;
    public static final int JUDGE = 3;

    public static boolean isSingleChoice(int type) {
        return type == SINGLE_CHOICE;
    }

    public static boolean isJudge(int type) {
        return type == JUDGE;
    }
}

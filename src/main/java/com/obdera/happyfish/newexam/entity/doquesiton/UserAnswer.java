package com.obdera.happyfish.newexam.entity.doquesiton;

import android.text.TextUtils;

/**
 * The user's answer to one question and how it compares with the right answer.
 */
public class UserAnswer {
    private String questionId;
    private String rightAnswer;
    private String userAnswer;
    private boolean noOption;
    private float userScore;

    /**
     * @param noOption true for a question without options, which is answered in words and not
     *                 judged right or wrong
     */
    public UserAnswer(String questionId, String rightAnswer, String userAnswer, boolean noOption) {
        this.questionId = questionId;
        this.rightAnswer = rightAnswer;
        this.userAnswer = userAnswer;
        this.noOption = noOption;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    /**
     * 1 right, -1 wrong, 0 not answered or not judged.
     */
    public int getUswerAnswerResult() {
        if (noOption || TextUtils.isEmpty(userAnswer)) {
            return 0;
        }
        return userAnswer.equals(rightAnswer) ? 1 : -1;
    }

    public float getUserScore() {
        return userScore;
    }

    public void setUserScore(float userScore) {
        this.userScore = userScore;
    }
}

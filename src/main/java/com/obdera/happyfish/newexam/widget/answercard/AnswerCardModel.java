package com.obdera.happyfish.newexam.widget.answercard;

import com.obdera.happyfish.newexam.entity.doquesiton.QuestionArray;

/**
 * What the answer cards show per question: where it sits and its status. On the answer card 1 is
 * answered and 0 not; on the result card 1 is right, -1 wrong and 2 unanswered.
 */
public class AnswerCardModel {

    public static class CardItem {
        private QuestionArray questionArray;
        private int status;

        public CardItem(QuestionArray questionArray) {
            this.questionArray = questionArray;
        }

        public QuestionArray getQuestionArray() {
            return questionArray;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    public static class AnswerCardItem extends CardItem {

        public AnswerCardItem(QuestionArray questionArray) {
            super(questionArray);
        }
    }
}

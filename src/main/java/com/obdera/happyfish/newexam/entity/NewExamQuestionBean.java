/*
 * Carries one paper from the exam API: the paper head in PaperShowBean, its questions in paper
 * order, and each question's options. All fields are read through getters. paperViewID and
 * userAnswer alone have setters, so they are the values the app can change once the paper is
 * loaded. The whole tree implements Serializable, so a paper can be passed in an Intent or Bundle.
 */
package com.obdera.happyfish.newexam.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One paper as the exam API sends it: the paper's head and its questions in paper order.
 */
public class NewExamQuestionBean implements Serializable {

    private PaperShowBean paperShow;

    public PaperShowBean getPaperShow() {
        return paperShow;
    }

    public static class PaperShowBean implements Serializable {
        private String paperName;
        /**
         * When this is empty, RequestFactory.getQuestionTag names the record by bizID instead.
         */
        private String paperViewID;
        /**
         * Minutes allowed for a timed paper, as text.
         */
        private String paperTime;
        private String courseID;
        /**
         * bizID and bizCode, together with cmd and the subject, make up the tag that
         * RequestFactory.getQuestionTag builds.
         */
        private String bizID;
        private String bizCode;
        /**
         * Order matters here: QuestionUtils takes a question's position in this list as its index,
         * and that position plus one as its number.
         */
        private List<QuestionsBean> questions;

        public String getPaperName() {
            return paperName;
        }

        public String getPaperViewID() {
            return paperViewID;
        }

        public void setPaperViewID(String paperViewID) {
            this.paperViewID = paperViewID;
        }

        public String getPaperTime() {
            return paperTime;
        }

        public String getCourseID() {
            return courseID;
        }

        public String getBizID() {
            return bizID;
        }

        public String getBizCode() {
            return bizCode;
        }

        public List<QuestionsBean> getQuestions() {
            return questions;
        }

        public static class QuestionsBean implements Serializable {
            /**
             * The key of every map QuestionUtils builds, so it must be non-null and unique within
             * a paper.
             */
            private String questionID;
            /**
             * Empty or "0" for a standalone question; otherwise the id of the group it belongs to.
             */
            private String parentID;
            /**
             * The question type code: 1 single choice, 2 multiple choice, 3 judge, others answered
             * in words.
             */
            private String quesViewType;
            /**
             * buildPartQuestionArrays groups by this name, numbering the types in order of first
             * appearance.
             */
            private String quesTypeName;
            private String partName;
            /**
             * Unlike the other fields this is an int, so a missing value reads 0. buildQuesParts
             * starts a new part each time it changes.
             */
            private int partIndex;
            private String content;
            private List<OptionsBean> options;
            /**
             * Made of option letters, like userAnswer.
             */
            private String rightAnswer;
            /**
             * The user's answer text, which the app can replace through setUserAnswer.
             */
            private String userAnswer;
            private String analysis;
            /**
             * Kept as text, like paperTime.
             */
            private String score;

            public String getQuestionID() {
                return questionID;
            }

            public String getParentID() {
                return parentID;
            }

            public String getQuesViewType() {
                return quesViewType;
            }

            public String getQuesTypeName() {
                return quesTypeName;
            }

            public String getPartName() {
                return partName;
            }

            public int getPartIndex() {
                return partIndex;
            }

            public String getContent() {
                return content;
            }

            public List<OptionsBean> getOptions() {
                return options;
            }

            public String getRightAnswer() {
                return rightAnswer;
            }

            public String getUserAnswer() {
                return userAnswer;
            }

            public void setUserAnswer(String userAnswer) {
                this.userAnswer = userAnswer;
            }

            public String getAnalysis() {
                return analysis;
            }

            public String getScore() {
                return score;
            }

            public static class OptionsBean implements Serializable {
                /**
                 * The letter the answer strings are made of, e.g. "A".
                 */
                private String value;
                private String content;

                public String getValue() {
                    return value;
                }

                public String getContent() {
                    return content;
                }
            }
        }
    }
}

package com.obdera.happyfish.newexam.entity.doquesiton;

/**
 * Where one question sits in the paper: its position, its part and its place in a group.
 */
public class QuestionArray {
    private String questionId;
    private int index;
    private int partIndex;
    private String partName;
    /**
     * 0 for a standalone question; 1, 2, ... for the sub-questions of a group.
     */
    private int childIndex;

    public QuestionArray(String questionId, int index, int partIndex, String partName, int childIndex) {
        this.questionId = questionId;
        this.index = index;
        this.partIndex = partIndex;
        this.partName = partName;
        this.childIndex = childIndex;
    }

    public String getQuestionId() {
        return questionId;
    }

    public int getIndex() {
        return index;
    }

    public int getPartIndex() {
        return partIndex;
    }

    public String getPartName() {
        return partName;
    }

    public int getChildIndex() {
        return childIndex;
    }
}

package com.obdera.happyfish.newexam.entity.doquesiton;

/**
 * One part of a paper on the answer card: its name and how many questions it holds.
 */
public class QuesPart {
    private int partIndex;
    private String partName;
    private int count;

    public QuesPart(int partIndex, String partName) {
        this.partIndex = partIndex;
        this.partName = partName;
    }

    public int getPartIndex() {
        return partIndex;
    }

    public String getPartName() {
        return partName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

package com.obdera.happyfish.newexam.entity.doquesiton;

/**
 * One part of a paper on the answer card: its name and the run of positions it covers.
 */
public class QuesPart {
    private int partIndex;
    private String partName;
    private int startIndex;
    private int count;

    public QuesPart(int partIndex, String partName, int startIndex) {
        this.partIndex = partIndex;
        this.partName = partName;
        this.startIndex = startIndex;
    }

    public int getPartIndex() {
        return partIndex;
    }

    public String getPartName() {
        return partName;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

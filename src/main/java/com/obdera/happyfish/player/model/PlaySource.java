package com.obdera.happyfish.player.model;

/**
 * One live play source in PlaySourcePopup; selectState marks the chosen one.
 */
public class PlaySource {
    private String sourceName;
    private boolean selectState;

    public String getSourceName() {
        return sourceName;
    }

    public boolean isSelectState() {
        return selectState;
    }

    public void setSelectState(boolean selectState) {
        this.selectState = selectState;
    }
}

/*
 * Defines the four live-broadcast states, each pairing a Chinese display label with a numeric
 * index. The static lookup maps an index back to its label, and the instance accessors expose the
 * label and index of one constant.
 */
package com.obdera.happyfish.home.model.bean;

/**
 * 直播状态
 */
public enum LiveState {
    LIVING("直播中", 1),
    FORE_SHOW("预告", 2),
    PLAY_BACK("回放", 3),
    PLAY_BACK_MAKING("回放制作中", 4);

    /**
     * Enum constructors run once per constant at class load, so each constant's label and index
     * start as declared above.
     */
    LiveState(String name, int index) {
        this.name = name;
        this.index = index;
    }

    private String name;
    private int index;

    // 普通方法
    public static String getName(int index) {
        for (LiveState c : LiveState.values()) {
            if (c.getIndex() == index) {
                return c.name;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }

    /**
     * Enum constants are singletons, so changing the label here changes it for every holder of
     * that constant.
     */
    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}

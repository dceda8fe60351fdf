/*
 * Holds three plain strings: a practice's name and the bizCode and bizID kept with it. Each getter
 * returns what its setter last stored, or null if it was never set.
 */
package com.obdera.happyfish.newexam.entity;

/**
 * 未做完的练习（继续做题）。
 */
public class PointkeepDoBean {

    private String name;
    private String bizCode;
    private String bizID;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getBizID() {
        return bizID;
    }

    public void setBizID(String bizID) {
        this.bizID = bizID;
    }
}

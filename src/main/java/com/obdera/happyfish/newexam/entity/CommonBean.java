package com.obdera.happyfish.newexam.entity;

/**
 * A plain answer: code "1" success, "0" refused with msg; serialID names the stored result.
 */
public class CommonBean {
    private String code;
    private String msg;
    private String serialID;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getSerialID() {
        return serialID;
    }
}

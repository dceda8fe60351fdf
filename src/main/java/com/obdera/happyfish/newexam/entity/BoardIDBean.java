package com.obdera.happyfish.newexam.entity;

/**
 * The question-and-answer board of a subject; result carries the server's text when there is none.
 */
public class BoardIDBean {
    private String boardID;
    private String boardName;
    private String result;

    public String getBoardID() {
        return boardID;
    }

    public String getBoardName() {
        return boardName;
    }

    public String getResult() {
        return result;
    }
}

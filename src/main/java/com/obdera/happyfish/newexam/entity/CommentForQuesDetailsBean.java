/*
 * Carries the comment data for a question's detail view: a response code and message, total and
 * unread comment counts, and a list of comment entries. The outer class holds the counts and the
 * list. Each nested CommentListBean holds one comment's author, content, counters and flags. All
 * values are plain strings with no conversion, so any arithmetic or flag test happens in callers.
 */
package com.obdera.happyfish.newexam.entity;

import java.util.List;

public class CommentForQuesDetailsBean {

    /**
     * msg and code are both strings; compare code as text, not as a number.
     */
    private String msg;
    private String code;
    /**
     * The total and unread counts are strings, so parse them before comparing or adding; unset
     * counts are null, not zero.
     */
    private String questionCommentCount;
    private String questionCommentCountUnread;

    public String getQuestionCommentCountUnread() {
        return questionCommentCountUnread;
    }

    public void setQuestionCommentCountUnread(String questionCommentCountUnread) {
        this.questionCommentCountUnread = questionCommentCountUnread;
    }

    public String getQuestionCommentCount() {
        return questionCommentCount;
    }

    public void setQuestionCommentCount(String questionCommentCount) {
        this.questionCommentCount = questionCommentCount;
    }

    /**
     * Declared after the accessors above but part of the same object; it stays null until set, so
     * check before iterating.
     */
    private List<CommentListBean> commentList;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<CommentListBean> getCommentList() {
        return commentList;
    }

    /**
     * Stores the given list reference directly, so later changes to that list are visible through
     * the getter.
     */
    public void setCommentList(List<CommentListBean> commentList) {
        this.commentList = commentList;
    }

    /**
     * One comment in the list. It is static, so it can be built without an outer instance.
     */
    public static class CommentListBean {

        /**
         * commentID and questionID link this entry to a comment and its question; the bean does
         * not check that they agree.
         */
        private String commentID;
        private String content;
        private String fromID;
        private String fromName;
        private String fabulousCount;  //点赞数
        private String replyCount; //回复数
        private String isSpecial; //是否为答疑老师
        private String lastTime; //发表时间
        /**
         * gradeCur and memImg are stored exactly as given; nothing here interprets them.
         */
        private String gradeCur;
        /**
         * isDel and isFabulous are flag values kept as strings; their allowed values are decided
         * outside this class.
         */
        private String isDel;
        private String isFabulous;
        private String memImg;
        private String questionID;
        /**
         * startReplies and newReplies are kept separately from replyCount; nothing here keeps the
         * three consistent.
         */
        private String startReplies;
        private String newReplies;

        public String getStartReplies() {
            return startReplies;
        }

        public void setStartReplies(String startReplies) {
            this.startReplies = startReplies;
        }

        public String getNewReplies() {
            return newReplies;
        }

        public void setNewReplies(String newReplies) {
            this.newReplies = newReplies;
        }

        public String getFromID() {
            return fromID;
        }

        public void setFromID(String fromID) {
            this.fromID = fromID;
        }

        public String getMemImg() {
            return memImg;
        }

        public void setMemImg(String memImg) {
            this.memImg = memImg;
        }

        public String getFromName() {
            return fromName;
        }

        public void setFromName(String fromName) {
            this.fromName = fromName;
        }

        public String getFabulousCount() {
            return fabulousCount;
        }

        public void setFabulousCount(String fabulousCount) {
            this.fabulousCount = fabulousCount;
        }

        public String getReplyCount() {
            return replyCount;
        }

        public void setReplyCount(String replyCount) {
            this.replyCount = replyCount;
        }

        public String getIsSpecial() {
            return isSpecial;
        }

        public void setIsSpecial(String isSpecial) {
            this.isSpecial = isSpecial;
        }

        public String getLastTime() {
            return lastTime;
        }

        public void setLastTime(String lastTime) {
            this.lastTime = lastTime;
        }

        public String getGradeCur() {
            return gradeCur;
        }

        public void setGradeCur(String gradeCur) {
            this.gradeCur = gradeCur;
        }

        public String getCommentID() {
            return commentID;
        }

        public void setCommentID(String commentID) {
            this.commentID = commentID;
        }

        public String getIsFabulous() {
            return isFabulous;
        }

        public void setIsFabulous(String isFabulous) {
            this.isFabulous = isFabulous;
        }

        public String getQuestionID() {
            return questionID;
        }

        public void setQuestionID(String questionID) {
            this.questionID = questionID;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getIsDel() {
            return isDel;
        }

        public void setIsDel(String isDel) {
            this.isDel = isDel;
        }
    }
}

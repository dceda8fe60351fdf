/*
 * Snapshot of an unfinished paper's progress: the cmd, the total question count, the answers in a
 * map keyed by String, the index where the user left, the time used and a Date. Nothing keeps
 * userAnswerSize equal to the map's size or leaveIndex below totalQuesCount; callers set each
 * field themselves. The map and the Date are stored and returned as the same objects, so changes
 * made through a getter alter this bean.
 */
package com.obdera.happyfish.newexam.entity.doquesiton;

import java.util.Date;
import java.util.HashMap;

/**
 * A saved, unfinished paper: the answers so far, where the user left and the time used.
 */
public class RecordHistoryBean {
    private int recordCmd;
    private int totalQuesCount;
    private HashMap<String, UserAnswer> userAnswerHashMap;
    private int leaveIndex;
    private int leaveUseTime;
    private Date nowDate;
    private int userAnswerSize;

    public int getRecordCmd() {
        return recordCmd;
    }

    public void setRecordCmd(int recordCmd) {
        this.recordCmd = recordCmd;
    }

    public int getTotalQuesCount() {
        return totalQuesCount;
    }

    public void setTotalQuesCount(int totalQuesCount) {
        this.totalQuesCount = totalQuesCount;
    }

    public HashMap<String, UserAnswer> getUserAnswerHashMap() {
        return userAnswerHashMap;
    }

    public void setUserAnswerHashMap(HashMap<String, UserAnswer> userAnswerHashMap) {
        this.userAnswerHashMap = userAnswerHashMap;
    }

    public int getLeaveIndex() {
        return leaveIndex;
    }

    public void setLeaveIndex(int leaveIndex) {
        this.leaveIndex = leaveIndex;
    }

    public int getLeaveUseTime() {
        return leaveUseTime;
    }

    public void setLeaveUseTime(int leaveUseTime) {
        this.leaveUseTime = leaveUseTime;
    }

    public Date getNowDate() {
        return nowDate;
    }

    public void setNowDate(Date nowDate) {
        this.nowDate = nowDate;
    }

    public int getUserAnswerSize() {
        return userAnswerSize;
    }

    public void setUserAnswerSize(int userAnswerSize) {
        this.userAnswerSize = userAnswerSize;
    }
}

/*
 * Opens the answering screen for one kind of paper or list, with one method per kind. Each method
 * builds an explicit Intent to NewExamDoQuestionActivity, puts cmd and only the extras that kind
 * needs, and starts it at once. Extras a method does not put are simply absent from the Intent.
 */
package com.obdera.happyfish.newexam.doquestion.util;

import android.content.Context;
import android.content.Intent;

import com.obdera.happyfish.newexam.doquestion.NewExamDoQuestionActivity;

/**
 * 打开做题页 NewExamDoQuestionActivity，放入它读取的 cmd 和参数。
 */
public class PaperLauncher {

    /**
     * 章节、知识点练习
     */
    public static void launch(Context context, String title, String eduSubjectID, String courseID, String chapterID,
                              String pointID, int cmd, boolean isGoing, boolean isFree) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so context should be an Activity; Android requires
        // that flag when an activity is started from other contexts.
        Intent intent = new Intent(context, NewExamDoQuestionActivity.class);
        intent.putExtra("cmd", cmd);
        intent.putExtra("title", title);
        intent.putExtra("eduSubjectID", eduSubjectID);
        intent.putExtra("courseID", courseID);
        intent.putExtra("chapterID", chapterID);
        intent.putExtra("pointID", pointID);
        intent.putExtra("isGoing", isGoing);
        // isFree is put only by launch, so the other methods leave it to the reader's default.
        intent.putExtra("isFree", isFree);
        context.startActivity(intent);
    }

    /**
     * 继续上次未做完的练习
     */
    public static void launchKeepDo(Context context, String eduSubjectID, int cmd, boolean isGoing, String bizCode,
                                    String bizID, String paperViewID, String title) {
        Intent intent = new Intent(context, NewExamDoQuestionActivity.class);
        intent.putExtra("cmd", cmd);
        intent.putExtra("eduSubjectID", eduSubjectID);
        intent.putExtra("isGoing", isGoing);
        intent.putExtra("bizCode", bizCode);
        intent.putExtra("bizID", bizID);
        // Put even when null or empty, in which case the extra holds null or "" rather than being
        // absent.
        intent.putExtra("paperViewID", paperViewID);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * 按试卷id打开一套试卷（历年真题 cmd 24）
     */
    public static void openPaper(Context context, String title, String eduSubjectID, String paperViewID, int cmd) {
        Intent intent = new Intent(context, NewExamDoQuestionActivity.class);
        intent.putExtra("cmd", cmd);
        intent.putExtra("title", title);
        intent.putExtra("eduSubjectID", eduSubjectID);
        // No isGoing is put here, unlike in launchKeepDo and openCenterPaper.
        intent.putExtra("paperViewID", paperViewID);
        context.startActivity(intent);
    }

    /**
     * 打开中心试卷（全真模拟 cmd 21）
     */
    public static void openCenterPaper(Context context, String eduSubjectID, String centerID, String courseID,
                                       String paperViewID, int cmd, boolean isGoing) {
        // centerID is put only by this method.
        Intent intent = new Intent(context, NewExamDoQuestionActivity.class);
        intent.putExtra("cmd", cmd);
        intent.putExtra("eduSubjectID", eduSubjectID);
        intent.putExtra("centerID", centerID);
        intent.putExtra("courseID", courseID);
        intent.putExtra("paperViewID", paperViewID);
        intent.putExtra("isGoing", isGoing);
        context.startActivity(intent);
    }

    /**
     * 错题、收藏详情：从列表的第 index 题开始
     */
    public static void openDetail(Context context, String eduSubjectID, int cmd, int index) {
        Intent intent = new Intent(context, NewExamDoQuestionActivity.class);
        intent.putExtra("cmd", cmd);
        intent.putExtra("eduSubjectID", eduSubjectID);
        // Only cmd, eduSubjectID and index are put, so the title and the paper ids are absent.
        intent.putExtra("index", index);
        context.startActivity(intent);
    }
}

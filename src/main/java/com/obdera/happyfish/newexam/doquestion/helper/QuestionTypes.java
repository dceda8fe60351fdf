package com.obdera.happyfish.newexam.doquestion.helper;

/**
 * What each cmd of the answering screen is: 1 self-built paper, 2 chapter/point practice, 4 timed
 * test, 5 big-data practice, 7 paper kept offline, 15 stored paper, 16 and 22 papers reopened from
 * the device, 21 centre paper, 23 smart push, 24 past paper; the detail types list the user's wrong
 * questions (8 all, paged; 10 of a point; 12 of a chapter) and favourites (9, 11, 13 likewise).
 */
public class QuestionTypes {

    public static boolean isWrongQuestionType(int cmd) {
        return cmd == 8 || cmd == 10 || cmd == 12;
    }

    public static boolean isFavoriteQuestionType(int cmd) {
        return cmd == 9 || cmd == 11 || cmd == 13;
    }

    public static boolean isDetailType(int cmd) {
        return isWrongQuestionType(cmd) || isFavoriteQuestionType(cmd);
    }

    /**
     * Lists whose favourites are changed through the local store.
     */
    public static boolean isFavoriteListType(int cmd) {
        return isFavoriteQuestionType(cmd);
    }

    /**
     * Questions fetched a page (startIndex to endIndex) at a time, without chapter or point.
     */
    public static boolean isPagedType(int cmd) {
        return cmd == 8 || cmd == 9;
    }

    /**
     * Questions of one point, fetched whole.
     */
    public static boolean isUnpagedType(int cmd) {
        return cmd == 10 || cmd == 11;
    }

    /**
     * Questions of one chapter, fetched whole and sent without a point.
     */
    public static boolean isUnpagedNoPointType(int cmd) {
        return cmd == 12 || cmd == 13;
    }

    /**
     * Papers made by the server on request (courseapi + CREATE).
     */
    public static boolean isCreatePaperType(int cmd) {
        return cmd == 1 || cmd == 2 || cmd == 21 || cmd == 23 || cmd == 24;
    }

    /**
     * Papers the server hands out for the subject as they are.
     */
    public static boolean isDirectPaperType(int cmd) {
        return cmd == 4 || cmd == 5;
    }

    public static boolean isCenterPaperType(int cmd) {
        return cmd == 21;
    }

    /**
     * Papers with a paperViewID whose submits are counted.
     */
    public static boolean isPaperCountType(int cmd) {
        return cmd == 21 || cmd == 24;
    }

    /**
     * Papers kept as unfinished records when left.
     */
    public static boolean isUnDoneRecordType(int cmd) {
        return cmd == 21 || cmd == 24;
    }

    public static boolean savesTitleRecord(int cmd) {
        return cmd == 2;
    }

    public static boolean savesTitlePaper(int cmd) {
        return cmd == 1 || cmd == 23;
    }

    /**
     * Question lists whose parts are the question types, shown by name only.
     */
    public static boolean isPartNameOnly(int cmd) {
        return isDetailType(cmd);
    }

    public static boolean isAlwaysCollected(int cmd) {
        return isFavoriteQuestionType(cmd);
    }

    /**
     * Wrong-question lists hide the collect button.
     */
    public static boolean skipsCollectState(int cmd) {
        return isWrongQuestionType(cmd);
    }
}

/*
 * Turns a paper's question list into the lookup tables the answering screen uses.
 * buildQuestionArrays or buildPartQuestionArrays gives each question id a QuestionArray holding
 * its position, its part and its place in its group. buildQuesParts then folds those entries into
 * the run of parts. buildQuestionMap, buildOrderMap and getQuestionIds index the same list by id,
 * by number and in order. Each builder keys by question id, so a repeated id keeps only the later
 * question.
 */
package com.obdera.happyfish.newexam.doquestion.helper;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.obdera.happyfish.newexam.entity.NewExamQuestionBean;
import com.obdera.happyfish.newexam.entity.doquesiton.QuesPart;
import com.obdera.happyfish.newexam.entity.doquesiton.QuestionArray;
import com.obdera.happyfish.newexam.entity.doquesiton.UserAnswer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class QuestionUtils {

    /**
     * Ten numerals, indexed by partIndex minus one.
     */
    private static final String[] PART_NUMBERS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /**
     * A null answer and an empty answer text both count as unanswered.
     */
    public static boolean isAnswerEmpty(UserAnswer answer) {
        return answer == null || TextUtils.isEmpty(answer.getUserAnswer());
    }

    /**
     * Returns null when the id has no entry.
     */
    public static QuestionArray getQuestionArray(HashMap<String, QuestionArray> questionArrays, String questionId) {
        return questionArrays.get(questionId);
    }

    /**
     * Parts as the paper gives them (partIndex, partName).
     */
    public static HashMap<String, QuestionArray> buildQuestionArrays(List<NewExamQuestionBean.PaperShowBean.QuestionsBean> questions) {
        HashMap<String, QuestionArray> arrays = new HashMap<>();
        // One counter per group for the whole pass, so group members are numbered in list order
        // even when they are not next to each other.
        HashMap<String, Integer> childCounts = new HashMap<>();
        for (int i = 0; i < questions.size(); i++) {
            NewExamQuestionBean.PaperShowBean.QuestionsBean question = questions.get(i);
            // i is the 0-based list position that buildQuesParts later sorts by.
            arrays.put(question.getQuestionID(), new QuestionArray(question.getQuestionID(), i, question.getPartIndex(),
                    question.getPartName(), childIndex(question, childCounts)));
        }
        return arrays;
    }

    /**
     * Parts made of the question types, numbered in the order they first appear.
     */
    public static HashMap<String, QuestionArray> buildPartQuestionArrays(List<NewExamQuestionBean.PaperShowBean.QuestionsBean> questions) {
        HashMap<String, QuestionArray> arrays = new HashMap<>();
        HashMap<String, Integer> childCounts = new HashMap<>();
        List<String> typeNames = new ArrayList<>();
        for (int i = 0; i < questions.size(); i++) {
            NewExamQuestionBean.PaperShowBean.QuestionsBean question = questions.get(i);
            // The first type seen becomes part 1. For example, types single, multiple, single give
            // parts 1, 2, 1.
            if (!typeNames.contains(question.getQuesTypeName())) {
                typeNames.add(question.getQuesTypeName());
            }
            arrays.put(question.getQuestionID(), new QuestionArray(question.getQuestionID(), i,
                    typeNames.indexOf(question.getQuesTypeName()) + 1, question.getQuesTypeName(), childIndex(question, childCounts)));
        }
        return arrays;
    }

    /**
     * 0 for a standalone question, else its 1-based place among the questions of its group so far.
     */
    private static int childIndex(NewExamQuestionBean.PaperShowBean.QuestionsBean question, HashMap<String, Integer> childCounts) {
        String parentId = question.getParentID();
        // TextUtils.isEmpty also covers null, so null, "" and "0" all mean standalone.
        if (TextUtils.isEmpty(parentId) || "0".equals(parentId)) {
            return 0;
        }
        // A missing counter counts as 0. For example, three children of group "P" get 1, 2 and 3.
        int index = (childCounts.get(parentId) == null ? 0 : childCounts.get(parentId)) + 1;
        childCounts.put(parentId, index);
        return index;
    }

    public static HashMap<String, NewExamQuestionBean.PaperShowBean.QuestionsBean> buildQuestionMap(
            List<NewExamQuestionBean.PaperShowBean.QuestionsBean> questions) {
        HashMap<String, NewExamQuestionBean.PaperShowBean.QuestionsBean> map = new HashMap<>();
        for (NewExamQuestionBean.PaperShowBean.QuestionsBean question : questions) {
            map.put(question.getQuestionID(), question);
        }
        return map;
    }

    /**
     * Each question's 1-based number in the paper.
     */
    public static HashMap<String, Integer> buildOrderMap(List<NewExamQuestionBean.PaperShowBean.QuestionsBean> questions) {
        HashMap<String, Integer> map = new HashMap<>();
        for (int i = 0; i < questions.size(); i++) {
            // Adding 1 to i makes the first question number 1, not 0.
            map.put(questions.get(i).getQuestionID(), i + 1);
        }
        return map;
    }

    public static ArrayList<String> getQuestionIds(List<NewExamQuestionBean.PaperShowBean.QuestionsBean> questions) {
        ArrayList<String> ids = new ArrayList<>();
        for (NewExamQuestionBean.PaperShowBean.QuestionsBean question : questions) {
            ids.add(question.getQuestionID());
        }
        return ids;
    }

    /**
     * Consecutive questions of the same part, in paper order, make one QuesPart.
     */
    public static QuesPart[] buildQuesParts(HashMap<String, QuestionArray> questionArrays,
                                            HashMap<String, NewExamQuestionBean.PaperShowBean.QuestionsBean> questionMap) {
        // HashMap values have no order, so they are sorted back into paper order by index. The
        // subtraction cannot overflow, because indices are list positions.
        QuestionArray[] arrays = questionArrays.values().toArray(new QuestionArray[0]);
        Arrays.sort(arrays, new Comparator<QuestionArray>() {
            @Override
            public int compare(QuestionArray a, QuestionArray b) {
                return a.getIndex() - b.getIndex();
            }
        });
        QuesPart part = null;
        List<QuesPart> list = new ArrayList<>();
        for (QuestionArray array : arrays) {
            // A new part starts whenever partIndex changes, so parts 1, 2, 1 in a row make three
            // QuesParts, not two. An empty map gives an empty array.
            if (part == null || part.getPartIndex() != array.getPartIndex()) {
                part = new QuesPart(array.getPartIndex(), array.getPartName());
                list.add(part);
            }
            part.setCount(part.getCount() + 1);
        }
        return list.toArray(new QuesPart[0]);
    }

    /**
     * The question's group id, or "" when it is in none or not in the list.
     */
    public static String getParentId(String questionId, List<NewExamQuestionBean.PaperShowBean.QuestionsBean> questions) {
        for (NewExamQuestionBean.PaperShowBean.QuestionsBean question : questions) {
            // Each question in the list must have a non-null id, because equals is called on it.
            if (question.getQuestionID().equals(questionId)) {
                return question.getParentID() == null ? "" : question.getParentID();
            }
        }
        return "";
    }

    /**
     * 1 gives "一" up to 10 "十"; higher numbers stay digits.
     */
    public static String getPartIndexText(int partIndex) {
        // Zero and negative numbers also stay digits; for example, 0 gives "0".
        return partIndex >= 1 && partIndex <= PART_NUMBERS.length ? PART_NUMBERS[partIndex - 1] : String.valueOf(partIndex);
    }

    public static String toJson(Object object) {
        // A new Gson is made on each call, and by default it leaves null fields out of the JSON.
        return new Gson().toJson(object);
    }
}

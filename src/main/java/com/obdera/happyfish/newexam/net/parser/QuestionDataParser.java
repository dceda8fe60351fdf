package com.obdera.happyfish.newexam.net.parser;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.obdera.happyfish.newexam.entity.CommonBean;
import com.obdera.happyfish.newexam.entity.NewExamQuestionBean;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Reads the exam API's direct replies, each a JSON array: papers for create-paper (and the copy
 * kept offline), plain answers for submit. Text that is no such array gives null.
 */
public class QuestionDataParser<T> {

    private static final Gson GSON = new Gson();

    /**
     * A created paper that comes without its own paperViewID takes the one it was created from.
     */
    public List<T> parseCreatedPaper(String json, String paperViewID) {
        List<NewExamQuestionBean> papers = parseList(json, new TypeToken<List<NewExamQuestionBean>>() {
        }.getType());
        if (papers != null) {
            for (NewExamQuestionBean paper : papers) {
                if (paper != null && paper.getPaperShow() != null && TextUtils.isEmpty(paper.getPaperShow().getPaperViewID())) {
                    paper.getPaperShow().setPaperViewID(paperViewID);
                }
            }
        }
        return (List<T>) papers;
    }

    public List<T> parsePaper(String json) {
        return parseList(json, new TypeToken<List<NewExamQuestionBean>>() {
        }.getType());
    }

    public List<T> parseCommon(String json) {
        return parseList(json, new TypeToken<List<CommonBean>>() {
        }.getType());
    }

    private <E> List<E> parseList(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}

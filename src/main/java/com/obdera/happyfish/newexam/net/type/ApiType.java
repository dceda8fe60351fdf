/*
 * Names each exam endpoint and the class its reply elements are parsed into, while the address
 * itself is looked up in the app config on each call. Each constant pairs a config property name
 * with an entity class. ExamRequest reads getUrl for where to post and getDataClass for how to
 * parse each element. Constants may share a data class, as PRACTICAL and PAPER_LESS both use
 * CommonWebBean.
 */
package com.obdera.happyfish.newexam.net.type;

import com.obdera.happyfish.newexam.entity.BoardIDBean;
import com.obdera.happyfish.newexam.entity.ChapterListBean;
import com.obdera.happyfish.newexam.entity.ChapterPointBean;
import com.obdera.happyfish.newexam.entity.CommonWebBean;
import com.obdera.happyfish.newexam.entity.CouserDetailsTopInfo;
import com.obdera.happyfish.newexam.entity.FunctionStrip;
import com.obdera.happyfish.newexam.entity.NewExamQuestionBean;
import com.obdera.happyfish.newexam.entity.OverYearListBean;
import com.obdera.happyfish.newexam.entity.QbCourseClassBean;
import com.obdera.storage.Config;

/**
 * 题库接口：配置文件中的接口名（courseapi 之后的路径）和返回数据解析成的类型。
 */
public class ApiType {

    /**
     * The string given here is the property key that getUrl looks up after courseapi.
     */
    public static final ApiType GET_QBANK_CLASSIFY = new ApiType("GET_QBANK_CLASSIFY", QbCourseClassBean.class);
    public static final ApiType GET_CHAPTER_LIST = new ApiType("GET_CHAPTER_LIST", ChapterListBean.class);
    public static final ApiType GET_CHAPTER_POINTS = new ApiType("GET_CHAPTER_POINTS", ChapterPointBean.class);
    public static final ApiType OVER_YEAR_LIST = new ApiType("OVER_YEAR_LIST", OverYearListBean.class);
    public static final ApiType PRACTICAL = new ApiType("PRACTICAL", CommonWebBean.class);
    public static final ApiType PAPER_LESS = new ApiType("PAPER_LESS", CommonWebBean.class);
    public static final ApiType GET_FUNCTION_STRIP = new ApiType("GET_FUNCTION_STRIP", FunctionStrip.class);
    public static final ApiType GET_COURSE_TOP_INFO = new ApiType("GET_COURSE_TOP_INFO", CouserDetailsTopInfo.class);
    public static final ApiType GET_RECORDSPAPERQUES = new ApiType("GET_RECORDSPAPERQUES", NewExamQuestionBean.class);
    public static final ApiType GET_BOARDID = new ApiType("GET_BOARDID", BoardIDBean.class);

    private final String name;
    private final Class<?> dataClass;

    /**
     * The constructor is public, so endpoints can also be declared outside this list with any
     * property name and class.
     */
    public ApiType(String name, Class<?> dataClass) {
        this.name = name;
        this.dataClass = dataClass;
    }

    public Class<?> getDataClass() {
        return dataClass;
    }

    /**
     * courseapi followed by this interface's path, both from the config file.
     */
    public String getUrl() {
        // Read on every call rather than stored, so a changed config takes effect at the next
        // request; a missing property joins the URL as the text "null" by Java string
        // concatenation.
        return Config.getInstance().getProperties().getProperty("courseapi")
                + Config.getInstance().getProperties().getProperty(name);
    }
}

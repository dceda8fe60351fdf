package com.obdera.happyfish.newexam.base;

/**
 * 带网页或网络内容的题库页面，与 BaseExamActivity 同一套方法。
 */
public abstract class BaseExamWebActivity extends BaseExamActivity {
}

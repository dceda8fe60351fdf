package com.obdera.happyfish.common.view.activity;

import com.obdera.happyfish.newexam.base.BaseExamActivity;

/**
 * 带标题栏、加载视图和错误视图的页面，与 BaseExamActivity 同一套方法。
 */
public abstract class BaseViewActivity extends BaseExamActivity {
}

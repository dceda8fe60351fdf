/*
 * Base screen that puts each subclass's layout inside a shared frame with a title area and a
 * content area, registers itself in ActivityStack, and drives subclass setup through abstract
 * hooks. onCreate loads the shared config, then calls initParams, initViews, initTitle, initEvents
 * and initData in that order. The title, bottom and label bars exist only once setContentView has
 * run, so a hook that touches them depends on setContentView having been called first. onResume
 * and onPause report to MobclickAgent and add the seconds the screen was visible to StudyTimer's
 * running total.
 */
package com.obdera.baseui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.obdera.baseui.R;
import com.obdera.baseui.widget.BaseBottomBar;
import com.obdera.baseui.widget.BaseLabelBar;
import com.obdera.baseui.widget.BaseTitleBar;
import com.obdera.frame.app.ActivityStack;
import com.obdera.core.preference.StudyTimer;
import com.obdera.core.util.log.Logger;
import com.obdera.storage.Config;
import com.obdera.share.ShareResultHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.Properties;

public abstract class BaseActivity extends Activity {

	/**
	 * Replaced in onCreate with the full runtime class name, so log lines name the concrete
	 * subclass.
	 */
	protected String tag = "BaseActivity";

	protected BaseActivity activity;
	private FrameLayout titleContainer;
	private FrameLayout contentContainer;

	protected BaseTitleBar titleBar;
	protected BaseBottomBar bottomBar;
	protected BaseLabelBar labelBar;

	protected Properties config;
	/**
	 * Set in onResume and read in onPause to measure how long the screen was visible.
	 */
	protected long startTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tag = getClass().getName();

		activity = this;
		ActivityStack.getInstance().addActivity(this);
		config = Config.getInstance().getProperties();
		this.initParams();
		this.initViews();
		this.initTitle();
		this.initEvents();
		this.initData();
		Logger.info(tag, "创建");
	}

	@Override
	public void setContentView(int layoutResID) {
		// The requested layout is not set directly: the shared activity_base frame becomes the
		// content, and the requested layout is inflated into its base_content container by
		// initLayout.
		super.setContentView(R.layout.activity_base);
		titleContainer = this.findViewById(R.id.base_title);
		contentContainer = this.findViewById(R.id.base_content);
		initLayout(layoutResID);
	}

	protected void initLayout(int layoutResID) {
		titleBar = createTitleBar();
		bottomBar = createBottomBar();
		labelBar = createLabelBar();
		if (titleBar != null) {
			titleContainer.addView(titleBar.getRootView());
		}
		View v = getLayoutInflater().inflate(layoutResID, null);
		contentContainer.addView(v);// 内容容器
		// The bottom and label bars are added after the content, so they are drawn above it inside
		// the FrameLayout; they start hidden and appear only when the subclass calls show().
		if (bottomBar != null) {
			bottomBar.hide();
			contentContainer.addView(bottomBar.getRootView());
		}
		if (labelBar != null) {
			labelBar.hide();
			contentContainer.addView(labelBar.getRootView());
		}
	}

	/**
	 * 初始化参数
	 */
	protected abstract void initParams();

	/**
	 * 创建标题栏
	 */
	public abstract BaseTitleBar createTitleBar();

	/**
	 * 创建底部栏
	 */
	public abstract BaseBottomBar createBottomBar();

	/**
	 * 创建标签栏
	 */
	public abstract BaseLabelBar createLabelBar();

	/**
	 * 初始化标题栏上的资源
	 */
	protected abstract void initTitle();

	/**
	 * 初始化视图资源
	 */
	protected abstract void initViews();

	/**
	 * 初始化视图事件
	 */
	protected abstract void initEvents();

	/**
	 * 初始化数据
	 */
	protected abstract void initData();

	@Override
	protected void onResume() {
		super.onResume();
		Logger.info(tag, "重新显示");
		MobclickAgent.onResume(activity);
		startTime = System.currentTimeMillis();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.info(tag, "暂停");
		MobclickAgent.onPause(activity);
		long oldTimer = StudyTimer.getInstance().getStudyTime();
		// Integer division keeps whole seconds only; for example, 2500 ms visible adds 2 to the
		// total.
		long showTime = (System.currentTimeMillis() - startTime) / 1000;
		StudyTimer.getInstance().setStudyTime(oldTimer + showTime);
		Logger.info(tag, "界面显示时长：" + String.valueOf(showTime) + "秒");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
		releaseResources();
		Logger.info(tag, "销毁");
	}

	/**
	 * 销毁视图资源
	 */
	protected abstract void releaseResources();

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void finish() {
		super.finish();
		// The activity leaves ActivityStack here, and in onDestroy when the system recreates it.
		ActivityStack.getInstance().removeActivity(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is also forwarded to ShareResultHandler, which sees it after the superclass
		// has handled it.
		ShareResultHandler.handleActivityResult(requestCode,resultCode,data);
	}

}

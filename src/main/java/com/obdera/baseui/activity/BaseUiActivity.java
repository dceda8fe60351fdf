/*
 * Base activity that frames every screen in one shared layout and records how long each stays
 * visible. onCreate runs the subclass hooks once, in a fixed order: initWindow, initParams,
 * initViews, initEvents, then initData. setContentView puts the subclass layout inside the base
 * layout, under an optional title bar and with optional bottom and label bars laid over it.
 * Between onResume and onPause the visible time is added to StudyTimer. Each instance is
 * registered in ActivityStack, and activity results are also handed to ShareResultHandler.
 */
package com.obdera.baseui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.obdera.baseui.R;
import com.obdera.baseui.widget.BaseBottomBar;
import com.obdera.baseui.widget.BaseLabelBar;
import com.obdera.baseui.widget.BaseTitleBar;
import com.obdera.frame.app.ActivityStack;
import com.obdera.core.preference.StudyTimer;
import com.obdera.core.util.log.Logger;
import com.obdera.share.ShareResultHandler;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseUiActivity extends FragmentActivity {
	protected BaseTitleBar titleBar;
	protected BaseBottomBar bottomBar;
	protected BaseLabelBar labelBar;
	private FrameLayout titleContainer;
	private FrameLayout contentContainer;
	protected Context context;
	protected String tag = "BaseUiActivity";
	/**
	 * Reset on each onResume; onPause measures the visible time from it.
	 */
	protected long startTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs right after super.onCreate, before tag and context are set; here context is still
		// null and tag still "BaseUiActivity".
		initWindow();
		tag = getClass().getName();
		context = this;
		ActivityStack.getInstance().addActivity(this);
		this.initParams();
		this.initViews();
		this.initEvents();
		this.initData();
	}

	@Override
	public void setContentView(int layoutResID) {
		// The base layout becomes the window content, and layoutResID only fills its content
		// container.
		super.setContentView(R.layout.activity_base);
		titleContainer = this.findViewById(R.id.base_title);
		contentContainer = this.findViewById(R.id.base_content);
		initLayout(layoutResID);
	}

	/**
	 * The create hooks run here, so each may return null to leave its bar out.
	 */
	protected void initLayout(int layoutResID) {
		titleBar = createTitleBar();
		bottomBar = createBottomBar();
		labelBar = createLabelBar();
		if (titleBar != null) {
			titleContainer.addView(titleBar.getRootView());
		}
		// Inflated without a parent, so the layout_ attributes of its root are ignored and the
		// container's defaults apply.
		View v = getLayoutInflater().inflate(layoutResID, null);
		contentContainer.addView(v);
		// Added after the content, so in the FrameLayout these bars draw over it; they stay hidden
		// until a subclass shows them.
		if (bottomBar != null) {
			bottomBar.hide();
			contentContainer.addView(bottomBar.getRootView());
		}
		if (labelBar != null) {
			labelBar.hide();
			contentContainer.addView(labelBar.getRootView());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.info(tag, "重新显示");
		MobclickAgent.onResume(context);
		startTime = System.currentTimeMillis();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.info(tag, "暂停");
		MobclickAgent.onPause(context);
		long oldTimer = StudyTimer.getInstance().getStudyTime();
		// Whole seconds, rounded down: 2.9 s on screen adds 2 to StudyTimer.
		long showTime = (System.currentTimeMillis() - startTime) / 1000;
		StudyTimer.getInstance().setStudyTime(oldTimer + showTime);
		Logger.info(tag, "界面显示时长：" + String.valueOf(showTime) + "秒");
	}

	@Override
	public void finish() {
		super.finish();
		// The activity leaves ActivityStack here, and in onDestroy when the system recreates it.
		ActivityStack.getInstance().removeActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
		releaseResources();
		Logger.info(tag, "销毁");
	}

	/**
	 * 初始化窗口
	 */
	protected abstract void initWindow();

	/**
	 * 初始化参数
	 */
	protected abstract void initParams();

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

	/**
	 * 销毁视图资源
	 */
	protected abstract void releaseResources();
	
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
	 * <p>
	 * 方法描述：替换指定容器中的fragment，传入的fragment为空时不做处理。
	 * </p>
	 * 
	 * @param fragment
	 * @param containId
	 */
	protected void replaceFragment(Fragment fragment, int containId) {
		if (fragment != null) {
			// commit only schedules the replace; it runs later on the main thread, not before this
			// method returns.
			getSupportFragmentManager().beginTransaction()
					.replace(containId, fragment).commit();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to ShareResultHandler too, whatever its request code.
		ShareResultHandler.handleActivityResult(requestCode,resultCode,data);
	}
}

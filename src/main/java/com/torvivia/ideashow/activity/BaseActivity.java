/*
 * Base for the app's activities: at creation it turns on MobclickAgent's catching of uncaught
 * exceptions, and it reports each pause and resume to MobclickAgent, so subclasses must call super
 * in these three callbacks.
 */
package com.torvivia.ideashow.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * 基础Activity类，Activity类都应该继承自此类，以便实现UMeng的统计功能<br/>
 * BaseActivity实现了UMeng的SDK统计操作
 */
public class BaseActivity extends Activity {

	public Context activityContext = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// UMeng统计SDK
		com.umeng.analytics.MobclickAgent.setCatchUncaughtExceptions(true);
		// Null until onCreate runs.
		activityContext = this;
	}

	/**
	 * 当Activity处于onPause时，调用此方法，用于UMeng统计
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// UMeng统计SDK暂停
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	/**
	 * 当Activity处于onResume时，调用此方法，用于UMeng统计
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// UMeng统计SDK恢复
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
}

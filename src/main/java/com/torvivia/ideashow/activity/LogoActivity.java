/*
 * Splash screen: on creation it records the "enterSplash" event, sets ISApp's isInitialized flag,
 * shows three decoded bitmaps and posts message 1 to LogoHandler with a one-second delay.
 * startGuide and startProjects are the two ways out; each opens the next activity, finishes this
 * one and applies the scale animation. onDestroy cancels the pending message and recycles the
 * bitmaps.
 */
package com.torvivia.ideashow.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.torvivia.ideashow.ISApp;
import com.torvivia.ideashow.R;
import com.torvivia.ideashow.util.ActivityLauncher;
import com.torvivia.ideashow.util.BitmapUtils;
import com.torvivia.ideashow.util.SdkVersion;

import java.util.ArrayList;

/**
 * Logo类，负责处理产品的启动logo处理过程
 */
public class LogoActivity extends BaseActivity 
{
	
	/** Background */
	private ImageView backgroundView;

	/** Logo */
	private ImageView logoView;

	/** 纸片 */
	private ImageView paperScrapView;

	/**
	 * Holds every bitmap this screen decoded, so onDestroy can recycle them all.
	 */
	private ArrayList bitmaps;  				/** 中间过渡临时bitmaps,最后需要全部回收 */

	/**
	 * Logo页面消息类
	 */
	private Handler handler = new LogoHandler(this);

	/**
	 * 跳转到引导页面
	 */
	static void startGuide(LogoActivity activity) {
		// Static and taking the activity as a parameter, so a handler holding the activity can
		// call it.
		ActivityLauncher.startActivity(activity, GuideActivity.class, null);
		activity.finish();
		// 仅在支持切换动画的系统版本上使用
		if (SdkVersion.isSdkAtLeast(Build.VERSION_CODES.ECLAIR)) {
			// overridePendingTransition must directly follow startActivity or finish to apply to
			// this switch.
			activity.overridePendingTransition(R.anim.activity_logo_scale_enter, R.anim.activity_logo_scale_exit);
		}
	}

	/**
	 * 跳转到项目页面
	 */
	static void startProjects(LogoActivity activity) {
		ActivityLauncher.startActivity(activity, ProjectsActivity.class, null);
		activity.finish();
		// 仅在支持切换动画的系统版本上使用
		if (SdkVersion.isSdkAtLeast(Build.VERSION_CODES.ECLAIR)) {
			activity.overridePendingTransition(R.anim.activity_logo_scale_enter, R.anim.activity_logo_scale_exit);
		}
	}

	/**
	 * Logo页面创建过程
	 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo);

		// UMeng统计SDK，当此启动类创建时，就调用
        com.umeng.analytics.MobclickAgent.onEvent(this, "enterSplash");
		// 设置正式初始化完成标志
        ISApp.getInstance().isInitialized = true;
		
		// 用于资源回收
		bitmaps = new ArrayList();

		// 设置背景
		Bitmap bgBitmap = BitmapUtils.decodeResourceScaled(getResources(), R.drawable.splash_background, ISApp.getInstance().screenWidth);
    	// The logo is decoded at native size, while the background and paper scrap are scaled to
    	// ISApp's screen width.
    	Bitmap logoBitmap = BitmapUtils.decodeResourceNoScale(getResources(), R.drawable.splash_logo);
    	Bitmap paperBitmap = BitmapUtils.decodeResourceScaled(getResources(), R.drawable.activity_title_paper_scrap, ISApp.getInstance().screenWidth);
    	
    	bitmaps.add(bgBitmap);
    	bitmaps.add(logoBitmap);
    	bitmaps.add(paperBitmap);
    	
    	backgroundView = (ImageView) findViewById(R.id.img_background);
    	backgroundView.setImageBitmap(bgBitmap);
				
    	logoView = (ImageView) findViewById(R.id.img_logo);
    	logoView.setImageBitmap(logoBitmap);
    	
    	paperScrapView = (ImageView) findViewById(R.id.img_title_paper_scrop);
    	paperScrapView.setImageBitmap(paperBitmap);
    	
    	// 开启handler，发出延时消息
    	handler.sendEmptyMessageDelayed(1,1000);
    }
    
    /**
     * 当Activity处于OnDestroy时，调用此方法，用于释放内存
     */
    @Override
    protected void onDestroy() {
    	// A splash left early does not open the next screen.
    	handler.removeMessages(1);
		// 回收临时bitmaps
		for (int i = 0; i < bitmaps.size(); i ++) {
			
			Bitmap bitmap = (Bitmap) bitmaps.get(i);
			
			if (bitmap != null && !bitmap.isRecycled()) {
				
				bitmap.recycle();
				
				bitmap = null;
			}
		}
		
		bitmaps.clear();
		
		System.gc();
		
        // The base class onDestroy runs last, after the handler and bitmaps are cleaned up.
        super.onDestroy();
    } 
}

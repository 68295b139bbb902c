/*
 * Shows the static about screen: a full-width background and a title strip, both taken from
 * BitmapCache, and a cover image decoded directly with BitmapUtils. The back button and the Back
 * key both close the screen. onDestroy frees what onCreate set up, but recycles only the cover
 * bitmap, the one this activity decoded itself.
 */
package com.torvivia.ideashow.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torvivia.ideashow.ISApp;
import com.torvivia.ideashow.R;
import com.torvivia.ideashow.graphics.BitmapCache;
import com.torvivia.ideashow.util.BitmapUtils;

/**
 * 关于我们类，负责实现关于我们界面的各种操作。
 */
public class AboutUSActivity extends BaseActivity implements View.OnClickListener {

	private BitmapDrawable titleDrawable = null;						/** 标题背景 */
	private ImageView coverView = null;
	/**
	 * Kept as a field so onDestroy can reach and recycle the cover bitmap this screen decoded
	 * itself.
	 */
	private BitmapDrawable coverDrawable = null;
	
	private ImageView backgroundView;
	private RelativeLayout titleLayout;								/** 标题背景布局 */

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:			// 返回
			finish();
			break;
		
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		
		// 设置背景
		backgroundView = (ImageView) findViewById(R.id.img_backround_black);
		// Decoded to ISApp's screen width so the background fills the display width.
		backgroundView.setImageBitmap(BitmapCache.loadResourceSized(getResources(), R.drawable.activity_background_black, ISApp.getInstance().screenWidth));
		
		// 设置标题
		titleDrawable = new BitmapDrawable(BitmapCache.loadResource(getResources(), R.drawable.activity_title_background));
		titleLayout = (RelativeLayout) findViewById(R.id.layout_title);
		titleLayout.setBackgroundDrawable(titleDrawable);
		
		coverDrawable = new BitmapDrawable(BitmapUtils.decodeResourceNoScale(getResources(), R.drawable.aboutus_cover));
		coverView = (ImageView) findViewById(R.id.img_aboutus_cover);
		coverView.setImageDrawable(coverDrawable);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (titleDrawable != null) {
			// Clearing the callback detaches the drawable from the title layout; its bitmap came
			// from BitmapCache and is not recycled here.
			titleDrawable.setCallback(null);
			titleDrawable = null;
		}
		if (coverDrawable != null) {
			Bitmap bitmap = coverDrawable.getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}
			coverDrawable.setCallback(null);
			coverDrawable = null;
		}
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		default:
			break;
		}
		// finish() only marks the activity to close, so the key still goes on to the default
		// handling, and its result is returned.
		return super.onKeyDown(keyCode, event);
	}

}

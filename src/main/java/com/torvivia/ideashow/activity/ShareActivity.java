/*
 * Share screen that posts the edited text together with FileUtils.qrCodeFile through
 * WeiboAuthHelper. The field starts filled with R.string.xinlang_content, and countText shows how
 * much of the length limit remains, as measured by StringUtils.gbkHalfLength. ShareTextWatcher
 * keeps that count up to date as the user types. Pressing share shows a waiting dialog and starts
 * the upload. ShareRequestListener then dismisses the dialog and shows the outcome, and it closes
 * the screen on success.
 */
package com.torvivia.ideashow.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivia.ideashow.ISApp;
import com.torvivia.ideashow.R;
import com.torvivia.ideashow.dialog.WaitingDialog;
import com.torvivia.ideashow.graphics.BitmapCache;
import com.torvivia.ideashow.util.FileUtils;
import com.torvivia.ideashow.util.StringUtils;
import com.torvivia.ideashow.util.WeiboAuthHelper;

public class ShareActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backgroundImage;
	private RelativeLayout titleLayout;

	TextView countText;
	EditText contentEdit;
	private BitmapDrawable titleBackground = null;

	/**
	 * Used only for the first counter value. ShareTextWatcher uses ProjectsActivity.maxShareLength
	 * instead.
	 */
	private int maxLength = 140;

	WaitingDialog loadingDialog = null;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_share:
			int length = StringUtils.gbkHalfLength(contentEdit.getText()
					.toString());

			if (loadingDialog == null) {
				loadingDialog = new WaitingDialog(this);
				loadingDialog.setCanceledOnTouchOutside(false);
			}
			// Shown before the upload. ShareRequestListener dismisses it on success, on error and
			// on IOException.
			loadingDialog.show();

			// When the measured length is 0, the default text from R.string.xinlang_content is
			// posted instead of the field's contents.
			if (length > 0) {
				WeiboAuthHelper.uploadStatus(contentEdit.getText().toString(),
						FileUtils.qrCodeFile, new ShareRequestListener(this));

			} else {
				WeiboAuthHelper.uploadStatus(getString(R.string.xinlang_content),
						FileUtils.qrCodeFile, new ShareRequestListener(this));
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);

		backgroundImage = (ImageView) findViewById(R.id.img_backround_white);
		backgroundImage.setImageBitmap(BitmapCache.loadResourceSized(this.getResources(),R.drawable.activity_background_white, ISApp.getInstance().screenWidth));
		titleBackground = new BitmapDrawable(BitmapCache.loadResource(this.getResources(), R.drawable.activity_title_background));
		titleLayout = (RelativeLayout) findViewById(R.id.layout_title);
		titleLayout.setBackgroundDrawable(titleBackground);

		countText = (TextView) findViewById(R.id.txt_count);
		contentEdit = (EditText) findViewById(R.id.edt_content);

		String content = getString(R.string.xinlang_content);
		contentEdit.setText(content);
		// Puts the cursor after the prefilled text.
		contentEdit.setSelection(content.length());
		// The watcher is added after setText, so the prefilled text does not trigger it. That is
		// why the first count is computed by hand below.
		contentEdit.addTextChangedListener(new ShareTextWatcher(this));

		int length = StringUtils.gbkHalfLength(contentEdit.getText().toString());
		// With the 140 limit and prefilled text measuring 40, the counter starts at 100.
		countText.setText(String.valueOf(maxLength - length));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears references so the released views and drawables are not held after destruction.
		backgroundImage = null;
		loadingDialog = null;
		if (titleBackground != null) {
			titleBackground.setCallback(null);
			titleBackground = null;
		}
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// finish() is called and the key event is then still passed to super.onKeyDown.
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}

/*
 * Callback for the status upload started by ShareActivity. Each outcome first dismisses the
 * waiting dialog if it exists. Success shows a toast and closes the screen. Errors show a message
 * built by WeiboAuthHelper.getErrorMessage from the exception text and leave the screen open so
 * the user can try again.
 */
package com.torvivia.ideashow.activity;

import com.torvivia.ideashow.R;
import com.torvivia.ideashow.util.Logger;
import com.torvivia.ideashow.util.ToastPoster;
import com.torvivia.ideashow.util.WeiboAuthHelper;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

final class ShareRequestListener implements RequestListener {

	ShareRequestListener(ShareActivity activity) {
		this.activity = activity;
	}
	final ShareActivity activity;

	/**
	 * This is the only path that closes the share screen.
	 */
	public final void onComplete(String response) {
		if (this.activity.loadingDialog != null)
			this.activity.loadingDialog.dismiss();
		ToastPoster.postToastResource(this.activity,
				R.string.share_success);
		this.activity.finish();
	}

	/**
	 * The activity stays open here, so the text the user typed is kept.
	 */
	public final void onError(WeiboException e) {
		if (this.activity.loadingDialog != null)
			this.activity.loadingDialog.dismiss();
		ToastPoster.postToast(this.activity,
				WeiboAuthHelper.getErrorMessage(this.activity, e.getMessage()));
		e.getMessage();
		Logger.log();
		e.printStackTrace();
	}

	/**
	 * Handled like onError, but without the Logger call.
	 */
	public final void onIOException(IOException e) {
		if (this.activity.loadingDialog != null) {
			this.activity.loadingDialog.dismiss();
		}
		ToastPoster.postToast(this.activity,
				WeiboAuthHelper.getErrorMessage(this.activity, e.getMessage()));
		e.printStackTrace();
	}
}

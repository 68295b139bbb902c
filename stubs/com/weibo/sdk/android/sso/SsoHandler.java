/*
 * Stand-in for the Weibo SDK (a sign-in and posting service, not served by any registry): a plain
 * replacement under the names the app calls. Sign-in goes to the Weibo app by Intent; posting
 * answers from its input and sends nothing.
 */
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;

/** Single sign-on through the Weibo app: starts its sign-in and reads its result. */
public class SsoHandler {
	public static final String WEIBO_PACKAGE = "com.sina.weibo";
	public static final String ACTION_SSO = "com.sina.weibo.remotessoservice";
	public static final int REQUEST_CODE = 32973;

	private final Activity activity;
	private final Weibo weibo;
	private WeiboAuthListener listener;

	public SsoHandler(Activity activity, Weibo weibo) {
		this.activity = activity;
		this.weibo = weibo;
	}

	public void authorize(WeiboAuthListener listener) {
		this.listener = listener;
		Intent intent = new Intent(ACTION_SSO);
		intent.setPackage(WEIBO_PACKAGE);
		intent.putExtra("appKey", weibo.appKey);
		intent.putExtra("redirectUri", weibo.redirectUrl);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE || listener == null) {
			return;
		}
		if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("access_token") != null) {
			Bundle values = data.getExtras();
			listener.onComplete(values);
		} else if (resultCode == Activity.RESULT_CANCELED && (data == null || data.getStringExtra("error") == null)) {
			listener.onCancel();
		} else {
			String error = data == null ? null : data.getStringExtra("error");
			listener.onError(new WeiboDialogError(error == null ? "authorize failed" : error));
		}
	}
}

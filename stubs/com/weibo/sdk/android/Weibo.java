/*
 * Stand-in for the Weibo SDK (a sign-in and posting service, not served by any registry): a plain
 * replacement under the names the app calls. Sign-in goes to the Weibo app by Intent; posting
 * answers from its input and sends nothing.
 */
package com.weibo.sdk.android;

import android.app.Activity;

public class Weibo {
	public static boolean isWifi = false;

	private static Weibo instance;
	public final String appKey;
	public final String redirectUrl;

	private Weibo(String appKey, String redirectUrl) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
	}

	public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
		if (instance == null) {
			instance = new Weibo(appKey, redirectUrl);
		}
		return instance;
	}

	/** Web sign-in: not offered by this stand-in, so it reports an error. */
	public void authorize(Activity activity, WeiboAuthListener listener) {
		listener.onWeiboException(new WeiboException("web authorization is not available"));
	}
}

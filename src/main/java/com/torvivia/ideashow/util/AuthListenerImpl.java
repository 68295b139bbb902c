/*
 * Receives the Weibo SDK's authorization outcome for one WeiboAuthHelper and passes it to that
 * helper's AuthCallback. A completed login builds a token from the returned bundle, stores it in
 * the helper's static accessToken and sets loggedIn. The token is saved to preferences only when
 * its session is valid. Cancel maps to onAuthCancel, while dialog errors and SDK exceptions both
 * map to onAuthError. Helper state is updated even when no callback is set.
 */
package com.torvivia.ideashow.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;

final class AuthListenerImpl implements WeiboAuthListener {
	final WeiboAuthHelper shareHelper;

	AuthListenerImpl(WeiboAuthHelper shareHelper) {
		this.shareHelper = shareHelper;
	}

	@Override
	public final void onCancel() {
		if (shareHelper.callback != null)
			shareHelper.callback.onAuthCancel();
	}

	@Override
	public final void onComplete(Bundle bundle) {
		String token = bundle.getString("access_token");
		String expires_in = bundle.getString("expires_in");
		
		// The static token is replaced before the validity check, so an invalid result still
		// overwrites the token restored earlier.
		WeiboAuthHelper.accessToken = new Oauth2AccessToken(token, expires_in);
		if (WeiboAuthHelper.accessToken.isSessionValid()) {
			shareHelper.loggedIn = true;

			writeAccessToken(shareHelper.activity, WeiboAuthHelper.accessToken);

			if (shareHelper.callback != null)
				shareHelper.callback.onAuthResult(true);
		} else {
			shareHelper.loggedIn = false;
			
			if (shareHelper.callback != null)
				shareHelper.callback.onAuthResult(false);
		}
	}

	@Override
	public final void onError(WeiboDialogError error) {
		if (shareHelper.callback != null) {
			shareHelper.callback.onAuthError();
		}
	}

	@Override
	public final void onWeiboException(WeiboException exception) {
		if (shareHelper.callback != null) {
			shareHelper.callback.onAuthError();
		}
	}

	private static void writeAccessToken(Context context, Oauth2AccessToken token) {
		// Uses the same file name and keys that WeiboAuthHelper.readAccessToken reads, so the next
		// helper constructor restores this token.
		SharedPreferences preferences = context.getSharedPreferences("com.torvivia.ideashow.token", Context.MODE_APPEND);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("token", token.getToken());
		editor.putLong("expiresTime", token.getExpiresTime());
		editor.commit();
	}
}

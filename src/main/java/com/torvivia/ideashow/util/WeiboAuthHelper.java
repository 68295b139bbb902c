/*
 * Wraps Weibo SDK login and status upload for an Activity. The constructor restores a saved token
 * into the static accessToken and sets loggedIn if that session is valid. authorize starts single
 * sign-on when the SsoHandler class is present and the SDK's own dialog otherwise, and
 * AuthListenerImpl receives the outcome, updates this helper and saves the token. For single
 * sign-on the Activity must forward onActivityResult here. uploadStatus sends with whatever token
 * accessToken holds at that moment.
 */
package com.torvivia.ideashow.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.torvivia.ideashow.R;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.net.RequestListener;
import com.weibo.sdk.android.sso.SsoHandler;
import com.weibo.sdk.android.util.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帮助新浪微博API更容易使用，提供SSO
 * 
 * 用法：
 * 
 * 1. 在Activity的onActivityResult中调用WeiboAuthHelper.onActivityResult()
 * 
 * 2. 调用WeiboAuthHelper.authorize()来触发验证操作，验证完成之后再调用uploadStatus()
 */
public final class WeiboAuthHelper
{
    private SsoHandler ssoHandler = null;
    private WeiboAuthListener authListener = null;

    Activity activity = null;
    private Weibo weibo;
    private boolean ssoAvailable = false;

    public boolean loggedIn = false;
    /**
     * Static, so every helper instance and uploadStatus share one token, and each constructor
     * overwrites it with the saved value.
     */
    public static Oauth2AccessToken accessToken;
    AuthCallback callback = null;
    
    public WeiboAuthHelper(Activity activity, AuthCallback callback)
    {
    	this.callback = callback;
    	weibo = Weibo.getInstance("YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html");
        // Checked once per instance and reused by authorize and onActivityResult.
        ssoAvailable = isSsoAvailable();

        this.authListener = new AuthListenerImpl(this);
        
        this.activity = activity;
        this.authListener = authListener;
        
    	accessToken = readAccessToken(activity);
        // loggedIn stays false unless the restored token reports a valid session.
        if (accessToken.isSessionValid()) {
        	loggedIn = true;
			Weibo.isWifi = Utility.isWifi(activity);
        }
    }
    
    /**
     * Parses the Weibo error JSON in errorJson and maps codes 20016, 20017 and 20019 to one message;
     * unparseable input or any other code falls back to share_failed.
     */
    public static String getErrorMessage(Activity activity, String errorJson) {
		String msg = activity.getString(R.string.share_failed);
		try {
			JSONObject err = new JSONObject(errorJson);
			// A JSON object without error_code also throws JSONException and leaves the
			// share_failed default; for example {"error_code":20019} yields the
			// xinlang_error_20016 string.
			switch (err.getInt("error_code")) {
			case 20017:
				msg = activity.getString(R.string.xinlang_error_20016);
				break;
			case 20019:
				msg = activity.getString(R.string.xinlang_error_20016);
				break;
			case 20016:
				msg = activity.getString(R.string.xinlang_error_20016);
				break;
			default:
				msg = activity.getString(R.string.share_failed);
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}

	/**
	 * Does nothing, and never calls the listener, when the SDK API classes are not on the classpath;
	 * callers should authorize first so accessToken holds a valid session.
	 */
	public static void uploadStatus(String message, String file, RequestListener listener) {
		if (isWeiboApiAvailable()) {
			StatusesAPI statusAPI = new StatusesAPI(accessToken);
			statusAPI.upload(message, file, null, null, listener);
		}
    }

	private static boolean isSsoAvailable()
    {
        boolean flag = false;

        try
        {
            Class.forName("com.weibo.sdk.android.sso.SsoHandler");
            flag = true;
        }
        catch (ClassNotFoundException e)
        {
            Log.e("WeiboShare", "com.weibo.sdk.android.sso.SsoHandler not found");
        }

        return flag;
    }

    private static boolean isWeiboApiAvailable()
    {
        boolean flag = false;

        try
        {
            Class.forName("com.weibo.sdk.android.api.WeiboAPI");
            flag = true;
        }
        catch (ClassNotFoundException e)
        {
            Log.e("WeiboShare", "com.weibo.sdk.android.api.WeiboAPI not found");
        }

        return flag;
    }

	private static Oauth2AccessToken readAccessToken(Context context) {
		Oauth2AccessToken token = new Oauth2AccessToken();
		SharedPreferences preferences = context.getSharedPreferences("com.torvivia.ideashow.token", Context.MODE_APPEND);
		// When nothing was saved, the token is empty with an expiry time of 0.
		token.setToken(preferences.getString("token", ""));
		token.setExpiresTime(preferences.getLong("expiresTime", 0));

		return token;
	}

	public final void authorize() {
        if (ssoAvailable) {
            // The handler is kept in a field so onActivityResult can deliver the sign-on result to
            // it.
            ssoHandler = new SsoHandler(activity, weibo);
            ssoHandler.authorize(authListener);
        }
        else if (weibo != null) {
            // Used when the sign-on class is absent, and results go to the same listener.
            weibo.authorize(activity, authListener);
        }
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before authorize has created a handler, or while single sign-on is
        // not in use, are ignored.
        if (ssoAvailable && ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}

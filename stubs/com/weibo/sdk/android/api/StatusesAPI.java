/*
 * Stand-in for the Weibo SDK (a sign-in and posting service, not served by any registry): a plain
 * replacement under the names the app calls. Sign-in goes to the Weibo app by Intent; posting
 * answers from its input and sends nothing.
 */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusesAPI extends WeiboAPI {
	/** Weibo's error code for an expired or invalid token. */
	public static final int ERROR_TOKEN_INVALID = 21332;

	public StatusesAPI(Oauth2AccessToken accessToken) {
		super(accessToken);
	}

	/**
	 * Posts a status with an image: the posted status as JSON for a valid session and an existing
	 * file, Weibo's error JSON for an invalid session, an IOException for a missing file.
	 */
	public void upload(String status, String file, String lat, String lon, RequestListener listener) {
		if (accessToken == null || !accessToken.isSessionValid()) {
			listener.onError(new WeiboException("{\"error_code\":" + ERROR_TOKEN_INVALID
					+ ",\"error\":\"invalid_access_token\",\"request\":\"/2/statuses/upload.json\"}"));
			return;
		}
		File image = new File(file);
		if (!image.isFile()) {
			listener.onIOException(new IOException("file not found: " + file));
			return;
		}
		try {
			JSONObject posted = new JSONObject();
			posted.put("id", System.currentTimeMillis());
			posted.put("text", status);
			posted.put("image_size", image.length());
			listener.onComplete(posted.toString());
		} catch (JSONException e) {
			listener.onError(new WeiboException(e.getMessage()));
		}
	}
}

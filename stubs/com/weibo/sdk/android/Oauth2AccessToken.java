/*
 * Stand-in for the Weibo SDK (a sign-in and posting service, not served by any registry): a plain
 * replacement under the names the app calls. Sign-in goes to the Weibo app by Intent; posting
 * answers from its input and sends nothing.
 */
package com.weibo.sdk.android;

/** An access token and the time, in ms, at which it expires. */
public class Oauth2AccessToken {
	private String token = "";
	private long expiresTime = 0;

	public Oauth2AccessToken() {
	}

	/** expiresIn: seconds from now, as the sign-in returns it. */
	public Oauth2AccessToken(String token, String expiresIn) {
		this.token = token == null ? "" : token;
		try {
			this.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		} catch (NumberFormatException e) {
			this.expiresTime = 0;
		}
	}

	public boolean isSessionValid() {
		return token != null && token.trim().length() > 0 && System.currentTimeMillis() < expiresTime;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}
}

/*
 * Stand-in for the Weibo SDK (a sign-in and posting service, not served by any registry): a plain
 * replacement under the names the app calls. Sign-in goes to the Weibo app by Intent; posting
 * answers from its input and sends nothing.
 */
package com.weibo.sdk.android;

public class WeiboException extends Exception {
	public WeiboException(String message) {
		super(message);
	}
}

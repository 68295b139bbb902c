/*
 * Stand-in for the WeChat SDK (not served by any registry): a plain replacement under the names the
 * app calls. It hands requests to the WeChat app by Intent; it does no network work of its own.
 */
package com.tencent.mm.sdk.openapi;

/** A send-message request. */
public class j {
	/** Transaction. */
	public String a;
	public WXMediaMessage b;
	/** Scene: 0 a friend, 1 the timeline. */
	public int c_3;
}

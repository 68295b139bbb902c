/*
 * Stand-in for the WeChat SDK (not served by any registry): a plain replacement under the names the
 * app calls. It hands requests to the WeChat app by Intent; it does no network work of its own.
 */
package com.tencent.mm.sdk.openapi;

/** Sending a message to WeChat. */
public final class SendMessageToWX {
	/** A send-message request. */
	public static class Req {
		public String transaction;
		public WXMediaMessage message;
		/** Scene: 0 a friend, 1 the timeline. */
		public int scene;
	}
}

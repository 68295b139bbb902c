/*
 * Stand-in for the WeChat SDK (not served by any registry): a plain replacement under the names the
 * app calls. It hands requests to the WeChat app by Intent; it does no network work of its own.
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public WXWebpageObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}

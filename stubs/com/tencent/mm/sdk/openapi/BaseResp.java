/*
 * Stand-in for the WeChat SDK (not served by any registry): a plain replacement under the names the
 * app calls. It hands requests to the WeChat app by Intent; it does no network work of its own.
 */
package com.tencent.mm.sdk.openapi;

/** A reply from WeChat. */
public class BaseResp {
	/** Error code: 0 success, -2 cancelled, -4 denied. */
	public int errCode;
}

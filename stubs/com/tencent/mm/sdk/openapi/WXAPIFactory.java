/*
 * Stand-in for the WeChat SDK (not served by any registry): a plain replacement under the names the
 * app calls. It hands requests to the WeChat app by Intent; it does no network work of its own.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

/** Factory of the WeChat API object. */
public final class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI(context, appId);
	}
}

/*
 * Stand-in for the WeChat SDK (not served by any registry): a plain replacement under the names the
 * app calls. It hands requests to the WeChat app by Intent; it does no network work of its own.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** The WeChat API object: installed check, supported API level, register, send, handle a reply. */
public class IWXAPI {
	public static final String WECHAT_PACKAGE = "com.tencent.mm";
	public static final String ACTION_SEND = "com.tencent.mm.sdk.openapi.SEND";
	/** Extra of a reply Intent that carries WeChat's error code. */
	public static final String EXTRA_ERROR_CODE = "_wxapi_baseresp_errcode";

	private final Context context;
	private String appId;

	IWXAPI(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}

	private PackageInfo wechat() {
		try {
			return context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException ex) {
			return null;
		}
	}

	/** Whether WeChat is installed. */
	public boolean isWXAppInstalled() {
		return wechat() != null;
	}

	/** The API level the installed WeChat supports; 0 when it is absent. */
	public int getWXAppSupportAPI() {
		PackageInfo info = wechat();
		return info == null ? 0 : info.versionCode;
	}

	/** Registers the app with WeChat. */
	public boolean registerApp(String appId) {
		this.appId = appId;
		return true;
	}

	/** Sends a request to WeChat; true when it was handed on. */
	public boolean sendReq(SendMessageToWX.Req req) {
		if (req == null || req.message == null || !isWXAppInstalled()) {
			return false;
		}
		Intent intent = new Intent(ACTION_SEND);
		intent.setPackage(WECHAT_PACKAGE);
		intent.putExtra("appId", appId);
		intent.putExtra("transaction", req.transaction);
		intent.putExtra("scene", req.scene);
		intent.putExtra("title", req.message.title);
		intent.putExtra("description", req.message.description);
		intent.putExtra("webpageUrl", req.message.mediaObject == null ? null : req.message.mediaObject.webpageUrl);
		intent.putExtra("thumbData", req.message.thumbData);
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		return true;
	}

	/** Handles a reply Intent from WeChat; true when it carried a reply. */
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || !intent.hasExtra(EXTRA_ERROR_CODE)) {
			return false;
		}
		BaseResp resp = new BaseResp();
		resp.errCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
		handler.onResp(resp);
		return true;
	}
}

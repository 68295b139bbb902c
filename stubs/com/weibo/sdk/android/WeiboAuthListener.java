/*
 * Stand-in for the Weibo SDK (a sign-in and posting service, not served by any registry): a plain
 * replacement under the names the app calls. Sign-in goes to the Weibo app by Intent; posting
 * answers from its input and sends nothing.
 */
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {
	void onComplete(Bundle values);

	void onCancel();

	void onError(WeiboDialogError error);

	void onWeiboException(WeiboException exception);
}

/*
 * Handler for EditingPageActivity. It reacts only to message code 101, by calling refreshPage, and
 * ignores any other code.
 */
package com.torvivia.ideashow.activity;

import android.os.Handler;
import android.os.Message;

final class PageHandler extends Handler {
	PageHandler(EditingPageActivity activity) {
		this.activity = activity;
	}

	final EditingPageActivity activity;

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 101:
			this.activity.refreshPage();
			break;
		}
	}
}

/*
 * Cancels the app's untagged notification with id 102 through the system NotificationManager,
 * using ISApp's context.
 */
package com.torvivia.ideashow.util;

import android.app.NotificationManager;
import android.content.Context;

import com.torvivia.ideashow.ISApp;

public final class NotificationHelper {
	/**
	 * 取消id为102的通知
	 */
	public static void cancelNotification(){
		NotificationManager nm = (NotificationManager) ISApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(102);
	}
}

/*
 * Reads the first-run flag from the private "IdeaShow" preferences.
 */
package com.torvivia.ideashow.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvivia.ideashow.ISApp;

public final class PrefsHelper {
	/**
	 * 判断是否第一次运行
	 * 
	 * @return
	 */
	public static boolean isFirstRun() {
		Context ctx = ISApp.getInstance();
		SharedPreferences prefs = ctx.getSharedPreferences("IdeaShow", Context.MODE_PRIVATE);
		// A missing key reads as true, and nothing here writes the flag.
		return prefs.getBoolean("AppFirstRun", true);
	}
}

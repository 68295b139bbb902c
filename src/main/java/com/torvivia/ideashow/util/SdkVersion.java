/*
 * Compares the device's API level with a given one; for example, level 21 passes isSdkAtLeast(19).
 */
package com.torvivia.ideashow.util;

import android.os.Build;

public final class SdkVersion {
	/**
	 * 检查sdk是否在指定的版本之上
	 * 
	 * @param version
	 * @return
	 */
	public static boolean isSdkAtLeast(int version) {
		return Build.VERSION.SDK_INT >= version;
	}
}

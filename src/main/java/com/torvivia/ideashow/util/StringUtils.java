/*
 * String helpers for blank checks, null-safe copies and a length measured in GBK bytes.
 */
package com.torvivia.ideashow.util;

import java.io.UnsupportedEncodingException;

/**
 * 字符串工具类
 * 
 */
public final class StringUtils {
	// 判断字符串是否为空或长度为0
	public static boolean isBlank(String str) {
		// Whitespace-only strings also count as blank because of trim.
		return (str == null || str.trim().length() == 0);
	}

	/**
	 * 复制字符串
	 * 
	 * @param str
	 * @return 字符串为null时返回空串
	 */
	public static String copyString(String str) {
		return new String(str == null ? "" : str);
	}

	/**
	 * 按照GBK编码计算字符串字节数的一半（四舍五入）
	 * 
	 * @param s
	 * @return
	 */
	public static int gbkHalfLength(String s) {
		if (!StringUtils.isBlank(s)) {
			int len = 0;
			try {
				// GBK uses 1 byte for ASCII and 2 for Chinese characters, so "ab中" gives 4 bytes
				// and a result of 2, while "a" gives 0.5, rounded to 1. Blank or whitespace-only
				// input returns 0.
				len = (int) Math.round(s.getBytes("GBK").length / 2.0f);
			} catch (UnsupportedEncodingException e) {
			}
			return len;
		} else {
			return 0;
		}
	}
}

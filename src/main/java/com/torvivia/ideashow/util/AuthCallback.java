/*
 * Receives the three possible outcomes of a Weibo authorization attempt.
 */
package com.torvivia.ideashow.util;

public interface AuthCallback {
	public void onAuthCancel();
	public void onAuthError();
	public void onAuthResult(boolean result);
}

package com.torvivia.ideashow.view;

/**
 * Gestures from GestureDetectorBuilder: 0 fling up, 1 down, 2 left, 3 right, 4 single tap at x, y,
 * 5 long press.
 */
public interface GestureCallback {
	/**
	 * For flings, x and y are where the fling ended (e2), not where it began.
	 */
	void onGesture(int type, float x, float y);
}

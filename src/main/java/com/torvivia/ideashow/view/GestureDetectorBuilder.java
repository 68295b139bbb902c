/*
 * Acts as the listener of the GestureDetector it builds. Each fling, single tap and long press
 * becomes one GestureCallback type code, sent with the position of the event.
 */
package com.torvivia.ideashow.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Builds a GestureDetector that reports flings, single taps and long presses to a GestureCallback.
 */
public final class GestureDetectorBuilder extends GestureDetector.SimpleOnGestureListener {
	private final Context context;
	private final GestureCallback callback;

	public GestureDetectorBuilder(Context context, GestureCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	public GestureDetector build() {
		return new GestureDetector(context, this);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true on down is what lets the detector go on to report flings, taps and long
		// presses.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// The detector can pass a null first event, and such a fling is ignored.
		if (e1 == null) {
			return false;
		}
		float dx = e2.getX() - e1.getX();
		float dy = e2.getY() - e1.getY();
		int type;
		// The larger axis decides the type. dx -200 with dy 30 is a left fling (2); when the two
		// are equal, the vertical branch is taken.
		if (Math.abs(dx) > Math.abs(dy)) {
			type = dx < 0 ? 2 : 3;
		} else {
			type = dy < 0 ? 0 : 1;
		}
		callback.onGesture(type, e2.getX(), e2.getY());
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		callback.onGesture(4, e.getX(), e.getY());
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		callback.onGesture(5, e.getX(), e.getY());
	}
}

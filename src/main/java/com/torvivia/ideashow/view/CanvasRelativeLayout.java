/*
 * RelativeLayout that sends its own touch events through a GestureDetector. Only the down callback
 * returns true, so the layout takes each gesture without acting on it.
 */
package com.torvivia.ideashow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class CanvasRelativeLayout extends RelativeLayout implements GestureDetector.OnGestureListener {
	
	private GestureDetector gestureDetector = new GestureDetector(this);

	public CanvasRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector's result is returned, so the view claims an event only when a callback
		// returns true.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true on down keeps the rest of the gesture coming here. The other callbacks
		// return false or do nothing, so flings, scrolls and taps are not consumed.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}

}

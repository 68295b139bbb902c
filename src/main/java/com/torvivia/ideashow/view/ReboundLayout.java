/*
 * A vertical LinearLayout that puts a header view above its content child and lets the user pull
 * the content past its end, then springs the header back. onInterceptTouchEvent decides from the
 * second child's scroll state whether to take a move; onTouchEvent then shifts the header's top
 * margin by the finger movement, and on ACTION_UP a Scroller animates the margin back, with
 * computeScroll applying each step. lastRawY is shared by both handlers to measure the delta
 * between events.
 */
package com.torvivia.ideashow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.torvivia.ideashow.R;

public class ReboundLayout extends LinearLayout {

	private View headerView;
	private Scroller scroller;
	private Context context;

	private int lastRawY;
	/**
	 * The header is as tall as this value is deep, so a top margin of -60 hides it exactly above
	 * the content.
	 */
	private int minTopMargin = -60;

	private boolean dragging = false;

	public ReboundLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.scroller = new Scroller(context, new DecelerateInterpolator());

		// The header is child 0, which is why the content is read as child 1 below.
		headerView = LayoutInflater.from(context).inflate(R.layout.xlistview_item, null);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, -minTopMargin);
		params.topMargin = minTopMargin;
		params.gravity = Gravity.CENTER;
		this.addView(headerView, params);
	}

	@Override
	public void computeScroll() {
		// Each frame applies the Scroller's current value as the header margin and invalidates
		// again until the animation ends.
		if (scroller.computeScrollOffset()) {
			int offset = scroller.getCurrY();
			LayoutParams params = (LayoutParams) headerView.getLayoutParams();
			if (offset > 0) {
				offset = Math.max(offset, minTopMargin);
			}
			params.topMargin = offset;
			headerView.setLayoutParams(params);
			headerView.invalidate();

			invalidate(); // 使屏幕刷新时能调用computeScroll
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean intercepted = false;
		int action = event.getAction();
		int rawY = (int) event.getRawY();

		switch (action) {
		case MotionEvent.ACTION_MOVE: {
			int deltaY = rawY - lastRawY;
			lastRawY = rawY;
			if (this.getChildCount() > 1) {
				View view = this.getChildAt(1);
				if (view instanceof ListView) {
					ListView listView = (ListView) view;
					View firstChild = listView.getChildAt(0);
					// It intercepts only a pull down while the first item sits within 3 px of the
					// top padding, or while the list shows no item.
					int padding = listView.getListPaddingTop();
					int top = firstChild != null ? firstChild.getTop() : padding;
					if (deltaY > 0 && Math.abs(top - padding) < 3 && listView.getFirstVisiblePosition() == 0) {
						intercepted = true;
					} else {
						intercepted = false;
					}
				} else if (view instanceof ScrollView) {
					ScrollView scrollView = (ScrollView) view;
					if (deltaY > 0 && scrollView.getScrollY() == 0) {
						intercepted = true;
					} else {
						intercepted = false;
					}
				} else if (view instanceof GridView) {
					GridView gridView = (GridView) view;
					// The grid also intercepts an upward pull once it cannot scroll further down,
					// so it rebounds at both ends.
					if (gridView != null && gridView.getChildCount() > 0) {
						// 差值小于3则说明第一个item显示在最顶上
						boolean firstItemOnTop = Math.abs(gridView.getChildAt(0).getTop() - gridView.getListPaddingTop()) < 3;
						boolean canScroll = gridView.canScrollVertically(3);

						// 手指往上移动且无法继续滚动时拦截此事件
						if (deltaY < 0 && !canScroll) {
							intercepted = true;
						} else if (deltaY >= 0 && firstItemOnTop && gridView.getFirstVisiblePosition() == 0) {
							intercepted = true;
						} else {
							intercepted = false;
						}
					} else {
						intercepted = false;
					}
				} else {
					intercepted = false;
				}
			} else {
				intercepted = false;
			}

			break;
		}
		case MotionEvent.ACTION_DOWN:
			lastRawY = rawY;
			intercepted = false;
			break;
		default:
			break;

		}

		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int rawY = (int) event.getRawY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastRawY = rawY;
			break;
		case MotionEvent.ACTION_MOVE: {
			int deltaY = rawY - lastRawY;
			dragging = true;

			LayoutParams params = (LayoutParams) headerView.getLayoutParams();
			// The margin follows the finger at 1/1.8 speed, with the result truncated to an int:
			// an 18 px drag moves the header 10 px.
			params.topMargin += deltaY / 1.8f;
			headerView.setLayoutParams(params);
			headerView.invalidate();
			invalidate();
			lastRawY = rawY;

			break;
		}
		case MotionEvent.ACTION_UP: {
			if (dragging) {
				LayoutParams params = (LayoutParams) headerView.getLayoutParams();
				int topMargin = params.topMargin;
				// The distance is minTopMargin - topMargin, so the animation ends at -60; from a
				// margin of 40 it travels -100 px over 400 ms.
				scroller.startScroll(0, topMargin, 0, (minTopMargin + (-topMargin)), 400);
				invalidate();
				dragging = false;
			}
			break;
		}
		default:
			break;
		}

		return false;
	}
}

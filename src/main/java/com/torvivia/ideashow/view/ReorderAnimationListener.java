package com.torvivia.ideashow.view;

import android.view.animation.Animation;

/**
 * Listens to the slides that make room while an item is dragged; each slide keeps its end place
 * until the drop lays the grid out again.
 */
final class ReorderAnimationListener implements Animation.AnimationListener {
	private final DraggableGridView grid;

	ReorderAnimationListener(DraggableGridView grid) {
		this.grid = grid;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Only redraws; the views' real places change when the drop lays the grid out again.
		grid.invalidate();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}

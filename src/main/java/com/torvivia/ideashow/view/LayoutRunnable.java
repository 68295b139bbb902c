package com.torvivia.ideashow.view;

/**
 * The grid's first layout pass, posted when the grid is created.
 */
final class LayoutRunnable implements Runnable {
	private final DraggableGridView grid;

	LayoutRunnable(DraggableGridView grid) {
		this.grid = grid;
	}

	@Override
	public void run() {
		// Clamped first, so the layout pass uses the clamped scroll.
		grid.clampScroll();
		grid.onLayout(true, grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());
	}
}

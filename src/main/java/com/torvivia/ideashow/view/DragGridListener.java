package com.torvivia.ideashow.view;

/**
 * Told by DraggableGridView when dragging starts and when an item moves from one place to another.
 */
public interface DragGridListener {
	/**
	 * Called for each move: from is the item's old place and to is its new one.
	 */
	void onDragMove(int from, int to);

	void onDragStart();
}

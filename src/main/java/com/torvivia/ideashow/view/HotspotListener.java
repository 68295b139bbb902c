package com.torvivia.ideashow.view;

/**
 * Told when a hotspot is touched: released is false on the touch down and true when it is released.
 */
public interface HotspotListener {
	/**
	 * id is the touched hotspot; one touch gives a false call, then a true one.
	 */
	void onHotspotTouch(int id, boolean released);
}

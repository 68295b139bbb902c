/*
 * Takes the path of a loaded ad image and posts an AdImageUpdater to the adapter's handler, which
 * then updates the holder's views on that handler's thread.
 */
package com.torvivia.ideashow.adapter;

import com.torvivia.ideashow.download.ImageCallback;

final class AdImageCallback extends ImageCallback {
	
	final AdPagerAdapter adapter;
	private final AdViewHolder holder;
	
	AdImageCallback(AdPagerAdapter adapter, AdViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}
	
	@Override
	public final void onImageLoaded(String path) {
		adapter.handler.post(new AdImageUpdater(this, holder, path));
	}
}

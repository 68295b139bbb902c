package com.torvivia.ideashow.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Holds the image and spinner views of one ad page.
 */
final class AdViewHolder {
	
	final AdPagerAdapter adapter;
	
	AdViewHolder(AdPagerAdapter adapter) {
		this.adapter = adapter;
	}

	public ImageView image;
	public ProgressBar progressBar;
}

package com.torvivia.ideashow.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Holds the image and spinner views of one ad page. The byte argument only picks the
 * package-visible constructor.
 */
final class AdViewHolder {
	
	final AdPagerAdapter adapter;
	
	private AdViewHolder(AdPagerAdapter adapter) {
		this.adapter = adapter;
	}

	AdViewHolder(AdPagerAdapter adapter, byte marker) {
		this(adapter);
	}

	public ImageView image;
	public ProgressBar progressBar;
}

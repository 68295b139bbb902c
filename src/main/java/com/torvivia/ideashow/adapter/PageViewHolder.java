/*
 * Caches one grid cell's image, check icon, frame and title views; PageGridAdapter stores it as
 * the cell's tag.
 */
package com.torvivia.ideashow.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class PageViewHolder {
	
	final PageGridAdapter outer;
	
	PageViewHolder(PageGridAdapter outer) {
		this.outer = outer;
	}

	public ImageView selectedIcon;
	public ImageView image;
	public ImageView frame;
	public TextView title;
}

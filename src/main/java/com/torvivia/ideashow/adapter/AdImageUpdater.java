/*
 * Runs on the adapter's handler after an ad image has loaded. It hides the page's spinner, decodes
 * the file scaled to the screen width, shows the bitmap and adds it to the adapter's bitmaps list.
 */
package com.torvivia.ideashow.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.torvivia.ideashow.ISApp;
import com.torvivia.ideashow.graphics.BitmapCache;
import com.torvivia.ideashow.util.StringUtils;

final class AdImageUpdater implements Runnable {
	
	final AdImageCallback callback;
	
	private final AdViewHolder holder;
	private final String path;
	
	AdImageUpdater(AdImageCallback callback, AdViewHolder holder, String path) {
		this.callback = callback;
		this.holder = holder;
		this.path = path;
	}
	
	@Override
	public final void run() {
		// The spinner is hidden first, so a blank path or a failed decode still clears it.
		holder.progressBar.setVisibility(View.GONE);
		
		if(!StringUtils.isBlank(path))
		{
			Bitmap bitmap = BitmapCache.loadScaled(path, ISApp.getInstance().screenWidth);
			if(bitmap != null)
			{
				callback.adapter.bitmaps.add(bitmap);
				holder.image.setImageBitmap(bitmap);
			}
		}
	}
}

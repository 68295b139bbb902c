/*
 * Receives, on the loader thread, an image's local path, or an empty string when the download
 * failed.
 */
package com.torvivia.ideashow.download;

public abstract class ImageCallback {
	public abstract void onImageLoaded(String imgUrl);
}

/*
 * An ImageView whose content is clipped to a rectangle with rounded corners matching the view's
 * size, recomputed on every draw.
 */
package com.torvivia.ideashow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundCornerImageView extends ImageView {

	public RoundCornerImageView(Context context) {
		super(context);
	}
	
	public RoundCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Path clipPath = new Path();
		final int w = this.getWidth();
		final int h = this.getHeight();

		RectF rect = new RectF(0, 0, w, h);
		// Each corner uses a 4 px radius in both directions.
		clipPath.addRoundRect(rect, 4, 4, Path.Direction.CW);

		// The clip has to be set before super.onDraw so that the image itself is drawn inside it.
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
	}
}

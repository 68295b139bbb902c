/*
 * A touchable hotspot box for a page editor that draws itself according to its gesture type and
 * lets the user drag it, or resize it by a corner, inside bounds set by setMaxBounds. onTouchEvent
 * moves the view live with layout or setFrame on each move, then on up or cancel copies the final
 * frame into its AbsoluteLayout.LayoutParams, marks itself selected and reports to the
 * HotspotListener. onDraw picks bitmaps from BitmapCache using the selected and linked flags, so
 * setSelected and setLinked change what is drawn. Both touch handling and drawing read context and
 * paint, so release must come last.
 */
package com.torvivia.ideashow.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.torvivia.ideashow.R;
import com.torvivia.ideashow.graphics.BitmapCache;
import com.torvivia.ideashow.model.ElementType;
import com.torvivia.ideashow.util.Logger;

public class HotspotsView extends ImageView {

	/**
	 * 0 when idle, 1 while dragging the whole box, 2 while resizing from a corner; ACTION_DOWN
	 * sets 1 or 2 and up, cancel or a second pointer lifting resets it to 0.
	 */
	private int touchMode = 0;
	/**
	 * Screen position of the previous touch event, not only the down; each move handler overwrites
	 * it so the next delta is measured from the last move.
	 */
	private int downRawX;
	private int downRawY;
	/**
	 * Which 36 px corner square the down landed in: 1 top-left, 2 top-right, 3 bottom-left, 4
	 * bottom-right, 0 for none.
	 */
	private int handleIndex = 0;
	private int touchOffsetX;
	private int touchOffsetY;

	private boolean selected = false;

	private Paint paint = new Paint();
	private Path path = new Path();

	private Context context = null;
	private HotspotListener listener = null;

	private int hotspotId = -1;
	private boolean linked = false;
	private boolean movable = true;
	private ElementType gestureType = ElementType.ET_Select;

	/**
	 * Right and bottom limits for dragging and resizing, in parent coordinates; until setMaxBounds
	 * is called they are 0, which would clamp a drag's right edge at 8.
	 */
	private int maxWidth = 0;
	private int maxHeight = 0;

	/**
	 * Side of the square gesture icon drawn in the centre, read once from a dimension resource.
	 */
	private int iconWidth = 0;

	public HotspotsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		iconWidth = (int) context.getResources().getDimension(R.dimen.activity_editing_page_hotspots_element_icon_width);
	}

	public HotspotsView(Context context) {
		super(context);
		this.context = context;
		iconWidth = (int) context.getResources().getDimension(R.dimen.activity_editing_page_hotspots_element_icon_width);
	}

	/**
	 * Afterwards move, resize and the layout-params update on up are all skipped, but the listener
	 * still hears down and up.
	 */
	public final void disableMovement() {
		movable = false;
	}

	public final void setHotspotId(int hotspotId) {
		this.hotspotId = hotspotId;
	}

	public final void setMaxBounds(int width, int height) {
		this.maxWidth = width;
		this.maxHeight = height;
	}

	public final void setGestureType(ElementType type) {
		this.gestureType = type;
	}

	public final void setListener(HotspotListener listener) {
		this.listener = listener;
	}

	public final void setLinked(boolean linked) {
		this.linked = linked;
	}

	public final int getHotspotId() {
		return hotspotId;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
		invalidate();
	}

	public final boolean isLinked() {
		return linked;
	}

	/**
	 * onDraw reads context without a null check, so the view must not be drawn again after this.
	 */
	public final void release() {
		paint = null;
		path = null;
		context = null;
		listener = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final int w = this.getWidth();
		final int h = this.getHeight();

		RectF dstRect = new RectF(0, 0, w, h);

		// ET_Select draws a nine-patch frame stretched to the whole view; the gesture types draw a
		// background plus a centred icon; other types draw nothing.
		switch (gestureType) {
		case ET_Select: {
			// Four frames cover selected or not crossed with linked or not, so each pair of flags
			// has its own image.
			if (selected) {
				if (linked) {
					Bitmap bitmap = BitmapCache.loadResource(context.getResources(), R.drawable.hotspots_blue_select);
					if (bitmap != null) {
						// The nine-patch chunk keeps the frame's corners unstretched while the
						// view resizes to any size.
						NinePatch np = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
						np.draw(canvas, dstRect);
					}
				} else {
					Bitmap bitmap = BitmapCache.loadResource(context.getResources(), R.drawable.hotspots_red_select);
					if (bitmap != null) {
						NinePatch np = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
						np.draw(canvas, dstRect);
					}
				}
			} else {
				if (linked) {
					Bitmap bitmap = BitmapCache.loadResource(context.getResources(), R.drawable.hotspots_blue_unselect);
					if (bitmap != null) {
						NinePatch np = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
						np.draw(canvas, dstRect);
					}
				} else {
					Bitmap bitmap = BitmapCache.loadResource(context.getResources(), R.drawable.hotspots_red_unselect);
					if (bitmap != null) {
						NinePatch np = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
						np.draw(canvas, dstRect);
					}
				}
			}

			break;
		}
		case ET_Shake:
		case ET_Left:
		case ET_Right:
		case ET_Up:
		case ET_Down: {
			Bitmap bitmap = null;
			// The background depends only on linked; which gesture it is shows only through the
			// icon.
			if (linked) {
				bitmap = BitmapCache.loadResource(context.getResources(), R.drawable.hotspots_gesture_linked);
			} else {
				bitmap = BitmapCache.loadResource(context.getResources(), R.drawable.hotspots_gesture_empty);
			}

			if (bitmap != null) {
				Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
				// dstRect is above
				canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
			}

			Bitmap icon = null;
			if (gestureType == ElementType.ET_Shake) {
				icon = BitmapCache.loadResource(context.getResources(), R.drawable.toolbar_button_shake_icon);
			} else if (gestureType == ElementType.ET_Right) {
				icon = BitmapCache.loadResource(context.getResources(), R.drawable.toolbar_button_right_icon);
			} else if (gestureType == ElementType.ET_Left) {
				icon = BitmapCache.loadResource(context.getResources(), R.drawable.toolbar_button_left_icon);
			} else if (gestureType == ElementType.ET_Up) {
				icon = BitmapCache.loadResource(context.getResources(), R.drawable.toolbar_button_up_icon);
			} else if (gestureType == ElementType.ET_Down) {
				icon = BitmapCache.loadResource(context.getResources(), R.drawable.toolbar_button_down_icon);
			}

			if (icon != null) {
				Rect srcRect = new Rect(0, 0, icon.getWidth(), icon.getHeight());
				// Centres an iconWidth square: for a 100 px wide view and a 40 px icon, x = 30 and
				// r = 70.
				float x = (dstRect.width() - iconWidth) / 2;
				float y = (dstRect.height() - iconWidth) / 2;
				float r = x + iconWidth;
				float b = y + iconWidth;
				// When the view is narrower than the icon, the icon fills that axis instead: a 30
				// px wide view with a 40 px icon gives x = -5, reset to 0 with r = 30.
				if (x < 0) {
					r = 0 + dstRect.width();
					x = 0;
				}

				if (y < 0) {
					b = 0 + dstRect.height();
					y = 0;
				}

				// dstRect is reused here, so the background must already have been drawn with the
				// full rect.
				dstRect.set(x, y, r, b);
				canvas.drawBitmap(icon, srcRect, dstRect, paint);
			}

			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);

		// Neither side is measured under 68 px, the same minimum that corner resizing enforces.
		if (h < 68) {
			h = 68;
		}

		if (w < 68) {
			w = 68;
		}

		this.setMeasuredDimension(h, w);
		this.setMeasuredDimension(w, h);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			touchMode = 1;
			downRawX = (int) event.getRawX();
			downRawY = (int) event.getRawY();

			// Corner tests use screen coordinates because downRawX and downRawY come from getRawX
			// and getRawY.
			int left[] = new int[2];
			this.getLocationOnScreen(left);

			boolean containsCorner = false;
			final int CORNER_GAP = 36;
			// The corners are tested in order, so on a view under 72 px wide or tall, where
			// squares overlap, the earlier handle wins.
			if (downRawX >= left[0] && downRawX <= left[0] + CORNER_GAP && downRawY >= left[1] && downRawY <= left[1] + CORNER_GAP) {
				containsCorner = true;
				handleIndex = 1;
			} else if (downRawX >= left[0] + this.getWidth() - CORNER_GAP && downRawX <= left[0] + this.getWidth() && downRawY >= left[1] && downRawY <= left[1] + CORNER_GAP) {
				containsCorner = true;
				handleIndex = 2;
			} else if (downRawX >= left[0] && downRawX <= left[0] + CORNER_GAP && downRawY >= left[1] + this.getHeight() - CORNER_GAP && downRawY <= left[1] + this.getHeight()) {
				containsCorner = true;
				handleIndex = 3;
			} else if (downRawX >= left[0] + this.getWidth() - CORNER_GAP && downRawX <= left[0] + this.getWidth() && downRawY >= left[1] + this.getHeight() - CORNER_GAP && downRawY <= left[1] + this.getHeight()) {
				containsCorner = true;
				handleIndex = 4;
			} else {
				handleIndex = 0;
			}

			// Resizing is only for ET_Select boxes; a touch on a corner of a gesture box moves it
			// like any other touch.
			if (containsCorner && gestureType == ElementType.ET_Select) {
				touchMode = 2;
				Logger.log();
			} else {
				touchOffsetX = (int) event.getX();
				touchOffsetY = downRawY - this.getTop();
				Logger.log();
			}

			// The listener gets false on the down, before any movement.
			if (listener != null) {
				listener.onHotspotTouch(hotspotId, false);
			}

			break;
		}
		case MotionEvent.ACTION_MOVE: {
			if (movable) {
				if (touchMode == 1) {
					// Shifts all four edges by the raw distance since the last event, so the box
					// keeps its size.
					int left = this.getLeft() + (int) event.getRawX() - downRawX;
					int top = this.getTop() + (int) event.getRawY() - downRawY;
					int right = this.getRight() + (int) event.getRawX() - downRawX;
					int bottom = this.getBottom() + (int) event.getRawY() - downRawY;

					final int OFFSET_X = 10;
					final int OFFSET_Y = 8;

					// left check
					if (left < 0 - OFFSET_X) {
						left = 0 - OFFSET_X;
						right = this.getWidth() - OFFSET_X;
					}

					// top check
					if (top < 0 - OFFSET_Y) {
						top = 0 - OFFSET_Y;
						bottom = this.getHeight() - OFFSET_Y;
					}

					// right check
					if (right > maxWidth + 8) {
						right = maxWidth + 8;
						left = right - this.getWidth();
					}

					// bottom check
					if (bottom > maxHeight + OFFSET_Y) {
						bottom = maxHeight + OFFSET_Y;
						top = bottom - this.getHeight();
					}

					// layout moves the view at once; the position only survives the next layout
					// pass once ACTION_UP writes it into the layout params.
					this.layout(left, top, right, bottom);
					invalidate();

					downRawX = (int) event.getRawX();
					downRawY = (int) event.getRawY();
					Logger.log();
				} else if (touchMode == 2) {
					int nowX = (int) event.getRawX();
					int nowY = (int) event.getRawY();
					int deltaX = nowX - downRawX;
					int deltaY = nowY - downRawY;
					int left = this.getLeft();
					int top = this.getTop();
					int right = this.getRight();
					int bottom = this.getBottom();

					// top left
					if (deltaX <= 0 && deltaY <= 0) {
						if (handleIndex == 1) {
							left += deltaX;
							top += deltaY;
						} else if (handleIndex == 2) {
							top += deltaY;
							right += deltaX;
							if (right - left < 68) {
								right = 68 + left;
							}
						} else if (handleIndex == 3) {
							bottom += deltaY;
							left += deltaX;
							if (bottom - top < 68) {
								bottom = 68 + top;
							}
						} else if (handleIndex == 4) {
							bottom += deltaY;
							right += deltaX;
							// For example, dragging the bottom-right corner 20 px left on an 80 px
							// wide box gives 60, so right is reset to left + 68.
							if (right - left < 68) {
								right = 68 + left;
							}
							if (bottom - top < 68) {
								bottom = 68 + top;
							}
						}
					} else if (deltaX >= 0 && deltaY <= 0) {
						if (handleIndex == 1) {
							top += deltaY;
							left += deltaX;
							if (right - left < 68) {
								left = right - 68;
							}
						} else if (handleIndex == 2) {
							top += deltaY;
							right += deltaX;
						} else if (handleIndex == 3) {
							bottom += deltaY;
							left += deltaX;
							if (right - left < 68) {
								left = right - 68;
							}
							if (bottom - top < 68) {
								bottom = 68 + top;
							}
						} else if (handleIndex == 4) {
							bottom += deltaY;
							right += deltaX;
							if (bottom - top < 68) {
								bottom = 68 + top;
							}
						}
					} else if (deltaX <= 0 && deltaY >= 0) {
						if (handleIndex == 1) {
							top += deltaY;
							left += deltaX;
							if (bottom - top < 68) {
								top = bottom - 68;
							}
						} else if (handleIndex == 2) {
							top += deltaY;
							right += deltaX;
							if (right - left < 68) {
								right = 68 + left;
							}
							if (bottom - top < 68) {
								top = bottom - 68;
							}
						} else if (handleIndex == 3) {
							bottom += deltaY;
							left += deltaX;
						} else if (handleIndex == 4) {
							bottom += deltaY;
							right += deltaX;
							if (right - left < 68) {
								right = 68 + left;
							}
						}
					} else if (deltaX >= 0 && deltaY >= 0) {
						if (handleIndex == 1) {
							top += deltaY;
							left += deltaX;
							if (right - left < 68) {
								left = right - 68;
							}
							if (bottom - top < 68) {
								top = bottom - 68;
							}
						} else if (handleIndex == 2) {
							top += deltaY;
							right += deltaX;
							if (bottom - top < 68) {
								top = bottom - 68;
							}
						} else if (handleIndex == 3) {
							bottom += deltaY;
							left += deltaX;
							if (right - left < 68) {
								left = right - 68;
							}
						} else if (handleIndex == 4) {
							bottom += deltaY;
							right += deltaX;
						}
					}

					final int OFFSET_X = 8;
					final int OFFSET_Y = 8;

					// Only the first edge out of bounds is corrected in this chain; left + 8 < 0
					// snaps left to 0 rather than to -8.
					if (left + OFFSET_X < 0) {
						this.setFrame(0, top, right, bottom);
					} else if (top + OFFSET_Y < 0) {
						this.setFrame(left, 0, right, bottom);
					} else if (right - OFFSET_X > maxWidth) {
						this.setFrame(left, top, maxWidth, bottom);
					} else if (bottom - OFFSET_Y > maxHeight) {
						this.setFrame(left, top, right, maxHeight);
					} else {
						this.setFrame(left, top, right, bottom);
					}

					downRawX = nowX;
					downRawY = nowY;

					Logger.log();
				}
			}

			break;
		}
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (movable) {
				int left = this.getLeft();
				int top = this.getTop();
				int right = this.getRight();
				int bottom = this.getBottom();

				// The cast requires the parent to be an AbsoluteLayout; storing the frame here
				// makes the next layout keep the dragged or resized position.
				AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) this.getLayoutParams();
				params.x = left;
				params.y = top;
				params.width = right - left;
				params.height = bottom - top;
				this.setLayoutParams(params);

				// setSelected also invalidates, so the selected frame is drawn right after
				// release.
				this.setSelected(true);
			}

			// The listener is told false on down and true on up or cancel. It hears about the up even when
			// movement is disabled.
			if (listener != null) {
				listener.onHotspotTouch(hotspotId, true);
			}

			touchMode = 0;
			break;
		// When a second finger lifts, the gesture stops moving or resizing until the next down.
		case MotionEvent.ACTION_POINTER_UP:
			touchMode = 0;
			break;
		default:
			break;
		}
		// Every event is consumed so that this view keeps getting the moves and the up of its
		// gesture.
		return true;
	}
}

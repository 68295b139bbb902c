package com.torvivia.ideashow.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.torvivia.ideashow.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A grid of equal-sized children positioned by index. The first long click starts jiggle mode. A
 * long click during that mode picks an item up, and lifting the finger moves it to the slot under
 * the touch.
 */
public class DraggableGridView extends ViewGroup implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {

	/**
	 * Static, so the value is shared by every grid.
	 */
	public static int animDuration = 150;
	public static float dragScale = 0.9f;

	// Metrics of the grid.
	protected int columns;
	protected int itemWidth;
	protected int itemHeight;
	protected int gap;

	// Scrolling state.
	protected int scrollOffset = 0;
	protected float scrollVelocity = 0;

	// Interaction handling state.
	protected Handler handler = new Handler();
	protected int dragIndex = -1;
	protected int downX = -1;
	protected int downY = -1;
	protected int dropIndex = -1;
	protected boolean clickEnabled = true;
	protected boolean scrolling = false;
	/**
	 * One entry per child. -1 means the child sits in its own layout slot; any other value is the
	 * slot it was last animated to.
	 */
	protected ArrayList childIndices = new ArrayList();
	private boolean dragging = false;
	// Useful objects.
	protected Runnable layoutRunnable = new LayoutRunnable(this);
	
	// Hook for request of reordering events.
	protected DragGridListener listener;
	
	// Listener set through setOnClickListener, called from onClick.
	protected OnClickListener clickListener;
	private AdapterView.OnItemClickListener itemClickListener;
	
	// Density dpi
	protected int densityDpi;
	private int configColumnWidth;
	private int configColumnCount;
	private int configTextHeight;
	private PaintFlagsDrawFilter drawFilter;
	
	public DraggableGridView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setOnTouchListener(this);
		super.setOnClickListener(this);
		setOnLongClickListener(this);
	
		// Schedule the layout runnable to run after 500 ms.
		handler.removeCallbacks(layoutRunnable);
		// The first layout pass is posted 500 ms later. Removing the callback first keeps it from
		// being queued twice.
		handler.postAtTime(layoutRunnable, SystemClock.uptimeMillis() + 500);
	
		setChildrenDrawingOrderEnabled(true);
		
        // The cast needs the view to be inflated with an Activity context.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        densityDpi = dm.densityDpi;
        
        configColumnWidth = (int)context.getResources().getDimension(R.dimen.activity_pages_gridview_column_width);
        // The column count is stored as a dimension resource and truncated to an int.
        configColumnCount = (int)context.getResources().getDimension(R.dimen.activity_pages_gridview_column_count);
        configTextHeight = (int)context.getResources().getDimension(R.dimen.activity_pages_gridview_item_txt_height);
        
        // Bitmap filtering is applied to child drawing in dispatchDraw.
        this.drawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG);
    }
	
	/**
     * Given an x-y tuple, find the row the y value falls under.
     * @param y The y value to search rows for.
     * @return The row y falls under.
     */
	private int rowAt(final int y) {
        // y is a content coordinate, with scrollOffset already added. With gap 10 and itemHeight
        // 100, y 50 gives row 0, y 115 falls in a gap and gives -1, and y 130 gives row 1.
        // Anything at or above the first gap gives -1.
        int cutoff = y - gap;
        int row = 0;
        while (cutoff > 0) {
            if (cutoff < itemHeight) {
                return row;
            }
            cutoff -= itemHeight + gap;
            row++;
        }
        return -1;
    }
	
	/**
     * Given an x-y tuple, find the index of its occupant.
     * @param x The x value to search children for.
     * @param y The y value to search children for.
     * @return The index occupying the location at (x, y).
     */
	private int indexAt(final int x, final int y) {
        // The column is found the same way as rowAt finds rows. x inside a gap gives col -1.
        int cutoff = x - gap;
        int col = 0;
        while (cutoff > 0) {
            if (cutoff < itemWidth) {
                break;
            }
            cutoff -= itemWidth + gap;
            col++;
        }
        if (cutoff <= 0) {
            col = -1;
        }

        int pos = rowAt(scrollOffset + y);

        // The result is -1 for a gap or for a slot past the last child.
        if (col == -1 || pos == -1 || pos * columns + col >= getChildCount()) {
            return -1;
        }
        return pos * columns + col;
    }
	
	/**
     * Given an index, calculate its position within the grid.
     * @param pos The index to locate on the screen.
     * @return A Point whose (x, y) position represents the top-left corner.
     */
	private Point positionOf(final int pos) {
        final int row = pos / columns;
        final int col = pos % columns;
        // With gap 10, itemWidth 100, itemHeight 160 and 3 columns, pos 4 is row 1, col 1, giving
        // (120, 180 - scrollOffset).
        return new Point(gap + col * (itemWidth + gap), gap + row * (itemHeight + gap) - scrollOffset);
    }
	
	/**
     * Notify the listener and move the dragged view to its drop position.
     */
	private void applyReorder() {
        // Clear the animations of the displaced views, then actually reorder them.
		final ArrayList views = new ArrayList();
		
        // The listener gets the indices from before the reorder.
        if (listener != null) {
            listener.onDragMove(dragIndex, dropIndex);
        }

        for (int i = 0; i < getChildCount(); i++) {
        	getChildAt(i).clearAnimation();
            views.add(getChildAt(i));
        }

        removeAllViews();

        // The dragged view moves one slot at a time, and the views in between shift one place
        // toward its old slot. This loop changes dragIndex.
        while (dragIndex != dropIndex) {
            if (dropIndex == views.size()) {
                // Dropped past the last item: move it to the end.
                views.add(views.remove(dragIndex));
                dragIndex = dropIndex;
            }
            else if (dragIndex < dropIndex) {
                Collections.swap(views, dragIndex, dragIndex + 1);
                dragIndex++;
            }
            else if (dragIndex > dropIndex) {
                Collections.swap(views, dragIndex, dragIndex - 1);
                dragIndex--;
            }
        }

        // Re-attach the views in their new order and blow away the temporary
        // position values.
        for (int i = 0; i < views.size(); i++) {
            // The views now sit in their new slots, so the saved animated positions no longer
            // apply.
            addView((View)views.get(i));
            childIndices.set(i, -1);
        }

        // onLayout is called directly so the views land in place at once, without waiting for a
        // layout pass.
        onLayout(true, getLeft(), getTop(), getRight(), getBottom());
    }
	
	/**
     * Given a drag has occurred, determine the index the drag occurred on.
     * @return the index where the drag started.
     */
	private int hitIndex() {
        return indexAt(downX, downY);
    }
	
	/**
     * Bounds scrollOffset to a reasonable space.
     */
	protected final void clampScroll() {
        // Overscroll is allowed up to half the view height past either end. While the finger is
        // up, each call pulls back a third of the overshoot, e.g. -30 becomes -20. Within 3 px the
        // offset snaps to the edge.
        final int stretch = getHeight() / 2;
        // The maximum is floored at 0, so content shorter than the view cannot scroll down.
        final int overallMax = Math.max(maxScroll(), 0);

        if (scrollOffset < -stretch) {
            scrollOffset = -stretch;
            scrollVelocity = 0;
        } else if (scrollOffset > (overallMax + stretch)) {
            scrollOffset = (overallMax + stretch);
            scrollVelocity = 0;
        } else if (scrollOffset < 0) {
            if (scrollOffset >= -3) {
                scrollOffset = 0;
            } else if (!scrolling) {
                scrollOffset = scrollOffset - (scrollOffset / 3);
            }
        } else if (scrollOffset > overallMax) {
            if (scrollOffset <= overallMax + 3) {
                scrollOffset = overallMax;
            } else if (!scrolling) {
                scrollOffset = scrollOffset + ((overallMax - scrollOffset) / 3);
            }
        }
    }
	
	
	public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.itemClickListener = listener;
	}
	
	/**
     * Register a callback to be invoked when an item in this AdapterView has
     * been reordered.
     *
     * @param listener
     *            The callback that will run
     *
     */
	public final void setListener(DragGridListener listener) {
        this.listener = listener;
    }
	
	/**
	 * Starts or stops the jiggle animation on every child.
	 * @param jiggle
	 */
	public final void setJiggle(boolean jiggle) {
		for(int i = 0;i < this.getChildCount();i++) {
			if (jiggle) {
				View v = this.getChildAt(i);
				RotateAnimation animation = new RotateAnimation(-1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				animation.setDuration(100);
				animation.setFillEnabled(false);
				animation.setFillAfter(false);
				// The large repeat count keeps the jiggle running until clearAnimation. REVERSE
				// swings between -1 and +1 degree.
				animation.setRepeatCount(30000000);
				animation.setRepeatMode(Animation.REVERSE);
				v.clearAnimation();
				v.startAnimation(animation);
			} else {
				this.getChildAt(i).clearAnimation();
			}
		}
	}
	
	/**
     * Register a callback to be invoked when this view is clicked.
     *
     */
	@Override
	public void setOnClickListener(OnClickListener listener) {
        // The grid stays registered as its own platform click listener. This listener is only
        // called from onClick.
        this.clickListener = listener;
    }
	
	@Override
    public void addView(View v) {
		super.addView(v);
        // childIndices must grow with every added child, because it is indexed by child position.
        childIndices.add(-1);
    }
	
	/**
     * Calculate the scrollOffset necessary to see the last child.
     * @return the maximum scrollOffset that makes visual sense.
     */
	protected final int maxScroll() {
        // For 7 children in 3 columns there are 3 rows. With itemHeight 160, gap 10 and height
        // 400, that gives 480 + 40 - 400 = 120. The result is negative when the content fits.
        final int rows = (int)Math.ceil((double)getChildCount() / columns);
        final int max = rows * itemHeight + (rows + 1) * gap - getHeight();
        return max;
    }
	
	/**
	 * Lays the items out, jiggling them when mode is true.
	 */
	public final void arrangeItems(boolean mode) {
		onLayout(true, getLeft(), getTop(), getRight(), getBottom());
		setJiggle(mode);
	}

	public final void setDragging(boolean dragging) {
		this.dragging = dragging;
	}
	
	/**
	 * Reset state after dragging.
	 */
	public final void reset() {
		dropIndex = -1;
		dragIndex = -1;
		scrolling = false;
		dragging = false;
		setJiggle(false);
	}
	
	/**
	 * 当前是否正在拖动
	 */
	public final boolean isDragging() {
		return dragging;
	}
	
	@Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        super.dispatchDraw(canvas);
    }
	
	/**
	 * Remove all views from the grid.
	 */
	public final void clear() {
		reset();
		removeAllViews();
	}
	
	/**
	 * Release the resources.
	 */
	public final void release() {
		handler = null;
		childIndices.clear();
		listener = null;
		clickListener = null;
		itemClickListener = null;
		drawFilter = null;
		removeAllViews();
	}
	
	@Override
    protected int getChildDrawingOrder(final int childCount, final int i) {
        
    	// The dragged child is drawn last so it stays on top. For 4 children with dragIndex 1, the
    	// order is 0, 2, 3, 1.
    	if (dragIndex == -1) {
            return i;
        }
        else if (i == childCount - 1) {
            return dragIndex;
        }
        else if (i >= dragIndex) {
            return i + 1;
        }
        
        return i;
    }
	
	@Override
    public void onClick(final View v) {
        if (clickEnabled) {
            if (clickListener != null)
            	clickListener.onClick(v);
            if (itemClickListener != null) {
            	if (hitIndex() != -1) {
            		// The hit uses the last touch position, which every move updates. The row is
            		// passed as the id.
            		itemClickListener.onItemClick(null, getChildAt(hitIndex()), hitIndex(), hitIndex() / columns);
            	}
            }
        }
    }
	
	@Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
		// The metrics are recomputed on every layout. Leftover width is split into columns + 1
		// equal gaps, e.g. (720 - 3 * 200) / 4 = 30.
		columns = configColumnCount;
        itemWidth = configColumnWidth;
        itemHeight = itemWidth * 3 / 2 + configTextHeight;
        gap = (right - left - itemWidth * columns) / (columns + 1);
        
		for (int i = 0; i < getChildCount(); i++) {
			// The dragged child is skipped because it follows the finger.
			if (i != dragIndex) {
	            final Point xy = positionOf(i);
	            getChildAt(i).layout(xy.x, xy.y, xy.x + itemWidth, xy.y + itemHeight);
	        }
	    }
    }
	
	@Override
    public boolean onLongClick(final View view) {
        if (clickEnabled) {
            final int pos = hitIndex();
            if (pos != -1) {
            	// The first long click only enters jiggle mode. A later long click picks up the
            	// item under the touch.
            	if (!dragging) {
            		if (listener != null) {
                		listener.onDragStart();
                	}
            		dragging = true;
            		setJiggle(true);
            	} else {
            		dragIndex = pos;
            		final View v = getChildAt(dragIndex);
            		
                	final int centerX = positionOf(dragIndex).x + itemWidth / 2;
                	final int centerY = positionOf(dragIndex).y + itemHeight / 2;
                	// The view is laid out at 1.5x size, centred on its slot. Scaling from 0.667
                	// makes it start at normal size and grow. The pivot is the centre of the
                	// enlarged view.
                	final int left = centerX - itemWidth * 3 / 4;
                	final int top = centerY - itemHeight * 3 / 4;
                	v.layout(left, top, left + itemWidth * 3 / 2, top + itemHeight * 3 / 2);
                	
                	AnimationSet set = new AnimationSet(true);
                	ScaleAnimation animation = new ScaleAnimation(0.667f, 1.0f, 0.667f, 1.0f,
                			itemWidth * 3 / 4, itemHeight * 3 / 4);
                	animation.setDuration(animDuration);
                	AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.5f);
                	alpha.setDuration(animDuration);
                	set.addAnimation(animation);
                	set.addAnimation(alpha);
                	set.setFillEnabled(true);
                	// Fill-after keeps the view enlarged and half transparent until its animation
                	// is cleared on release.
                	set.setFillAfter(true);
                	
                	v.clearAnimation();
                	v.startAnimation(set);
                }
                return true;
            }
        }
        return false;
    }
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }

        setMeasuredDimension(width, height);
    }
	
	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            // A new touch re-enables clicks. While scrolling is true, clampScroll does not pull
            // back.
            this.clickEnabled = true;
            this.downX = (int) event.getX();
            this.downY = (int) event.getY();
            scrolling = true;
            break;

        case MotionEvent.ACTION_MOVE:
            final int curX = (int) event.getX();
            final int curY = (int) event.getY();
            // downY is overwritten after every move, so this is the change since the last event.
            final int deltaY = downY - curY;

            // Drag behavior.
            if (dragIndex != -1 && dragging) {
            	final int left = curX - itemWidth * 3 / 4;
            	final int top = curY - itemHeight * 3 / 4;
            	getChildAt(dragIndex).layout(left, top, left + itemWidth * 3 / 2, top + itemHeight * 3 / 2);
            	
                int pos;
            	if (rowAt(scrollOffset + curY) == -1) {
            		pos = -1;
            	} else {
                    // Probe a quarter item to the left and right of the touch point.
                    int left2 = indexAt(curX - itemWidth / 4, curY);
                    int right2 = indexAt(curX + itemWidth / 4, curY);
                    pos = right2;
                    if (left2 == -1 && right2 == -1) { 
                    	pos = -1;
                    } else if (left2 == right2) {
                    	pos = -1;
                    } else {
                    	if (right2 < 0) {
                    		if (left2 >= 0) {
                    			pos = left2 + 1;
                    		} else {
                    			pos = -1;
                    		}
                    	}
                    	// When moving forward, the target index drops by one, because taking out
                    	// the dragged item shifts the later items back.
                    	if (dragIndex < pos) {
                    		pos--;
                    	}
                    }
            	}

                // Children are re-animated only when the target slot changes.
                if (dropIndex != pos && pos != -1) {
                    for (int i = 0; i < getChildCount(); i++) {
                        final View child = getChildAt(i);
                        int visualIndex = i;

                        if (i == dragIndex) {
                            continue;
                        } else if (dragIndex < pos && i >= dragIndex + 1 && i <= pos) {
                            visualIndex = i - 1;
                        } else if (pos < dragIndex && i >= pos && i < dragIndex) {
                            visualIndex = i + 1;
                        }

                        final int savedIndex = (Integer) childIndices.get(i);
                        // Each animation starts from where the child was last animated to, or from
                        // its layout slot.
                        final int oldIndex = (savedIndex != -1) ? savedIndex : i;

                        if (oldIndex != visualIndex) {
                            final Point oldXY = positionOf(oldIndex);
                            final Point newXY = positionOf(visualIndex);

                            // TranslateAnimation offsets are relative to the child's current
                            // layout position.
                            final Point oldOffset = new Point(oldXY.x - child.getLeft(), oldXY.y - child.getTop());
                            final Point newOffset = new Point(newXY.x - child.getLeft(), newXY.y - child.getTop());

                            final TranslateAnimation trans = new TranslateAnimation(Animation.ABSOLUTE, oldOffset.x, Animation.ABSOLUTE, newOffset.x,
                                    Animation.ABSOLUTE, oldOffset.y, Animation.ABSOLUTE, newOffset.y);
                            trans.setDuration(animDuration);
                            trans.setFillEnabled(true);
                            trans.setFillAfter(true);
                            trans.setAnimationListener(new ReorderAnimationListener(this));

                            child.clearAnimation();
                            child.startAnimation(trans);

                            childIndices.set(i, visualIndex);
                        }
                    }
                    dropIndex = pos;
                }
            } else {
                // Outside a drag, moving the finger up raises scrollOffset.
                scrollOffset += deltaY;
                clampScroll();

                // If we've moved more than simply a few pixels, then assume the
                // user meant to scroll and don't report the action as a click.
                if (Math.abs(deltaY) > 2) {
                    this.clickEnabled = false;
                }
                onLayout(true, getLeft(), getTop(), getRight(), getBottom());
            }

            this.downX = (int) event.getX();
            this.downY = (int) event.getY();
            this.scrollVelocity = deltaY;
            break;

        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            if (dragIndex != -1 && dragging) {
            	final View dragged = getChildAt(dragIndex);
                if (dropIndex != -1) {
                	// applyReorder reads dragIndex and dropIndex, so it runs before they are
                	// reset.
                	applyReorder();
                } else {
                	final Point xy = positionOf(dragIndex);
                    dragged.layout(xy.x, xy.y, xy.x + itemWidth, xy.y + itemHeight);
                }
                dragged.clearAnimation();
                if (dragged instanceof ImageView) {
                	((ImageView)dragged).setAlpha(255);
                }
                // Jiggle restarts on every child, which also covers animations cleared by
                // applyReorder.
                setJiggle(true);
                
                // Reset all the state.
                dropIndex = -1;
                dragIndex = -1;
            }
            
            scrolling = false;
            
            break;
        }

        // Consume the event while an item is being dragged.
        return dragIndex != -1;
    }
	
	@Override
	public void removeViewAt(int index) {
		try {
			// Clearing the animation may fail, but the view is still removed. childIndices drops
			// the same index so it stays in step with the children.
			getChildAt(index).clearAnimation();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.removeViewAt(index);
		childIndices.remove(index);
	}

	@Override
	public void removeAllViews() {
		super.removeAllViews();
		// childIndices empties with the children, so views added later start without saved slots.
		childIndices.clear();
	}
	
}

/*
 * Plays a project's pages full screen: it shows the current page's image, lays hidden hotspot
 * views over its elements, and moves to linked pages on taps, hotspot releases or recognized
 * gestures. The position is kept in projectIndex and pageIndex, which are copied from the static
 * ISApp indices and written back to them. onResume calls loadCurrentPage, which reads those
 * indices, sets scale, shows the image and rebuilds the hotspots. Taps and gestures reach the
 * static handleTap and handleGesture helpers through the detector built in onCreate, and both can
 * call switchToPage, which animates the old image out and the new one in. onCreate must run first,
 * because every later method uses the views and the hotspotHolders list it creates.
 */
package com.torvivia.ideashow.activity;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivia.ideashow.ISApp;
import com.torvivia.ideashow.R;
import com.torvivia.ideashow.worker.Worker;
import com.torvivia.ideashow.graphics.BitmapCache;
import com.torvivia.ideashow.loader.Bootstrap;
import com.torvivia.ideashow.model.Element;
import com.torvivia.ideashow.model.ElementType;
import com.torvivia.ideashow.model.Page;
import com.torvivia.ideashow.model.ProjectManager;
import com.torvivia.ideashow.util.BitmapUtils;
import com.torvivia.ideashow.util.StringUtils;
import com.torvivia.ideashow.util.ToastPoster;
import com.torvivia.ideashow.view.GestureDetectorBuilder;
import com.torvivia.ideashow.view.HotspotListener;
import com.torvivia.ideashow.view.HotspotsView;

import java.util.ArrayList;

/**
 * Activity that plays the pages of a project
 *
 */

public class PlayActivity extends BaseActivity implements HotspotListener {

	ImageView bottomBackground;
	/**
	 * Raw list of PlayHotspotHolder, one per element of the current page in element order, so
	 * entry i matches element i and the hotspot id set in createHotspots.
	 */
	ArrayList hotspotHolders;
	RelativeLayout topBar;

	private AbsoluteLayout canvasLayout;
	private ImageView backgroundImage;
	private RelativeLayout titleBackgroundLayout;
	
	private Handler workerHandler = null;
	private Worker worker = null;
	
	/**
	 * Read from resources in onCreate and subtracted from the screen height when hotspots are
	 * centred vertically.
	 */
	private int statusBarHeight;
	
	/**
	 * Start at -1; onCreate sets both to 0, and loadCurrentPage replaces them with the ISApp
	 * indices.
	 */
	int projectIndex = -1;
	int pageIndex = -1;

	/**
	 * Stays 0 until loadCurrentPage finds a valid page.
	 */
	private int contentOffset = 0;
	/**
	 * Toggled by handleTap, where it also decides whether linked hotspot markers are shown;
	 * switchToPage resets it to false.
	 */
	boolean topBarVisible = false;
	
	/**
	 * Image pixels per screen pixel along the width, and element coordinates are divided by it. A
	 * 960 px wide image on a 480 px screen gives 2.0, so an element at left 200 is placed at 100.
	 */
	private float scale = 1.0f;
	
	/**
	 * Chooses the exit and enter animations in switchToPage; set by handleTap, handleGesture and
	 * onHotspotTouch before they switch.
	 */
	ElementType lastGestureType = ElementType.ET_Select;

	private BitmapDrawable titleBackground = null;
	private ImageView blackBackground;
	private GestureDetector gestureDetector;
	private TextView titleText;
	private Button closeButton;
	
	/**
	 * Passed to Bootstrap when onRestoreInstanceState finds no projects loaded.
	 */
	private Handler loadHandler = new PlayHandler(this);
		
	/**
	 * Takes the position from ISApp; only when it names a valid page does it set the title, scale,
	 * offset and image.
	 */
	final void loadCurrentPage() {
		this.projectIndex = ISApp.currentProjectIndex;
		this.pageIndex = ISApp.currentPageIndex;

		if (ProjectManager.isValidProject(this.projectIndex)
				&& ProjectManager.isValidPage(this.projectIndex, this.pageIndex)) {
			Page page = ProjectManager.getInstance().getProjects()
					.get(this.projectIndex).getPages().get(this.pageIndex);
			titleText.setText(page.getTitle());
			Point imageSize = BitmapUtils.getImageSize(page.getImagePath());
			float width = imageSize.x;
			this.scale = width
					/ ISApp.getInstance().screenWidth;
			// The height of a 2:3 page shown at screen width, subtracted when centring hotspots
			// vertically. With a 480 px wide screen this is 720, which createHotspots uses to
			// compute screenTop.
			this.contentOffset = (ISApp.getInstance().screenWidth * 3) / 2;
			backgroundImage.setImageBitmap(page.loadScaledImage());
		}

		// Runs even when the position is invalid; createHotspots then returns early through its
		// own hasValidPage check.
		createHotspots();
	}

	/**
	 * Handles a tap on the canvas: follows a linked hotspot under the tap,
	 * otherwise toggles the top bar and the hotspot markers.
	 */
	static void handleTap(PlayActivity activity, float x, float y) {
		// Truncated to int so the tap can be compared with the integer Rect edges.
		int tapX = (int) x;
		int tapY = (int) y;

		if (activity.hasValidPage()) {
			Page page = ProjectManager.getInstance().getProjects()
					.get(activity.projectIndex).getPages().get(activity.pageIndex);
			if (page != null) {
				// The loop stops at the shorter of the element list and the holder list, so a
				// holder is never read past the end of hotspotHolders.
				for (int i=0; i<page.getElementCount() && i<activity.hotspotHolders.size(); i++) {
					Element element = page.getElements().get(i);
					if (element != null && !StringUtils.isBlank(element.getLinkPageId())) {
						Rect rect = ((PlayHotspotHolder)activity.hotspotHolders.get(i)).rect;
						// All edges are inclusive: for a rect spanning x 100 to 200, a tap at x
						// 200 still hits.
						if (rect != null && tapX >= rect.left && tapX <= rect.right
								&& tapY >= rect.top && tapY <= rect.bottom) {
							// A tap on a link counts as a select, so switchToPage uses the popup
							// exit and fade-in animations.
							activity.lastGestureType = ElementType.ET_Select;
							activity.switchToPage(element.getLinkPageId());
							return;
						}
					}
				}
			}
		}

		// Reached only when no linked hotspot lies under the tap.
		if (activity.hasValidPage()) {
			Page page = ProjectManager.getInstance().getProjects()
					.get(activity.projectIndex).getPages().get(activity.pageIndex);
			if (page != null) {
				activity.topBarVisible = !activity.topBarVisible;
				if (activity.topBarVisible) {
					// The show animation starts only if the bar is not already visible.
					if (activity.topBar.getVisibility() != View.VISIBLE) {
						activity.topBar.setVisibility(View.VISIBLE);
						Animation animation = AnimationUtils.loadAnimation(
								activity, R.anim.play_top_bar_out_in);
						activity.topBar.startAnimation(animation);
					}
				} else {
					activity.hideTopBar(true);
				}

				// Only markers of linked elements are toggled; unlinked hotspots stay GONE as
				// createHotspots made them.
				for (int i=0; i<page.getElementCount() && i<activity.hotspotHolders.size(); i++) {
					Element element = page.getElements().get(i);
					if (element != null && !StringUtils.isBlank(element.getLinkPageId())) {
						if (activity.topBarVisible)
							((PlayHotspotHolder)activity.hotspotHolders.get(i)).hotspot.setVisibility(View.VISIBLE);
						else
							((PlayHotspotHolder)activity.hotspotHolders.get(i)).hotspot.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * Follows the first linked element of the current page whose type matches
	 * the given gesture, if the page accepts that gesture.
	 */
	static void handleGesture(PlayActivity activity, ElementType type) {
		// The default of true is overwritten whenever the page is valid, so it never decides the
		// result by itself.
		boolean enabled = true;

		if (activity.hasValidPage()) {
			Page page = ProjectManager.getInstance().getProjects()
					.get(activity.projectIndex).getPages().get(activity.pageIndex);
			if (page != null) {
				switch (type) {
				case ET_Shake:
					// A shake is accepted only on pages with a shake hotspot. Any gesture type not
					// listed is never followed.
					enabled = page.hasShakeGesture();
					break;
				case ET_Left:
					enabled = page.hasLeftGesture();
					break;
				case ET_Right:
					enabled = page.hasRightGesture();
					break;
				case ET_Up:
					enabled = page.hasUpGesture();
					break;
				case ET_Down:
					enabled = page.hasDownGesture();
					break;
				default:
					enabled = false;
					break;
				}

				// Recorded before the search so that, if a link is followed, switchToPage picks
				// the slide animation matching the gesture direction.
				activity.lastGestureType = type;

				if (page != null && enabled) {
					// The first element of the matching type with a non-blank link wins; later
					// ones are ignored.
					for (int i=0; i<page.getElementCount(); i++) {
						Element element = page.getElements().get(i);
						if (element != null && element.getType() == type
								&& !StringUtils.isBlank(element.getLinkPageId())) {
							activity.switchToPage(element.getLinkPageId());
							return;
						}
					}
				}
			}
		}
	}
		
	private void switchToPage(String pageId) {
		Animation exitAnimation = null;
		Animation enterAnimation = null;
		Animation backgroundAnimation = null;
		
		// Old hotspot views are removed before the page index changes.
		clearHotspots();
		
		// Puts the page being left into bottomBackground, which the exit animation plays on,
		// falling back to the thumbnail when no scaled image loads. An OutOfMemoryError here is
		// caught so the switch still goes ahead.
		try {
			Page page = ProjectManager.getInstance().getProjects()
					.get(this.projectIndex).getPages().get(this.pageIndex);
			if (page.loadScaledImage() != null)
				bottomBackground.setImageBitmap(page.loadScaledImage());
			else
				bottomBackground.setImageBitmap(page.loadThumbnail());
			bottomBackground.setVisibility(View.VISIBLE);
		} catch (OutOfMemoryError oom) {
			oom.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Case-insensitive id match; if no page matches, pageIndex keeps its old value.
		for (int i=0; i<ProjectManager.getInstance().getProjects()
			.get(this.projectIndex).getPageCount(); i++) {
			if (pageId.equalsIgnoreCase(ProjectManager.getInstance().getProjects()
			        .get(this.projectIndex).getPages().get(i).getPageId())) {
				this.pageIndex = i;
				ISApp.currentPageIndex = this.pageIndex;
				break;
			}
		}
		
		// Reset so the new page starts with the bar state off, matching its hotspots, which are
		// created hidden.
		topBarVisible = false;
		createHotspots();
			
		// Looks the id up again with findPageIndex and, if it is valid, shows that page's image
		// (thumbnail when no scaled image) and title.
		if (ProjectManager.isValidProject(projectIndex)) {
			int newIndex = ProjectManager.getInstance().getProjects()
					.get(projectIndex).findPageIndex(pageId);
			
			if (ProjectManager.isValidPage(projectIndex, newIndex)) {
				this.pageIndex = newIndex;
				if (ProjectManager.getInstance().getProjects()
						.get(projectIndex).getPages().get(pageIndex)
						.loadScaledImage() != null)
					backgroundImage.setImageBitmap(ProjectManager.getInstance()
							.getProjects().get(projectIndex).getPages()
							.get(pageIndex).loadScaledImage());
				else
					backgroundImage.setImageBitmap(ProjectManager.getInstance()
							.getProjects().get(projectIndex).getPages()
							.get(pageIndex).loadThumbnail());
				titleText.setText(ProjectManager.getInstance()
						.getProjects().get(projectIndex).getPages()
						.get(pageIndex).getTitle());
			}
		}

		
		// The exit animation plays on the old image in bottomBackground, and HideAnimationListener
		// is attached to it.
		switch (lastGestureType)
		{
		case ET_Select:
		case ET_Shake:
		case ET_UnUse:
			exitAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_exit);
			break;
		case ET_Left:
			exitAnimation = AnimationUtils.loadAnimation(this, R.anim.play_switch_left_out);
			break;
		case ET_Right:
			exitAnimation = AnimationUtils.loadAnimation(this, R.anim.play_switch_right_out);
			break;
		case ET_Up:
			exitAnimation = AnimationUtils.loadAnimation(this, R.anim.play_switch_up_out);
			break;
		case ET_Down:
			exitAnimation = AnimationUtils.loadAnimation(this, R.anim.play_switch_down_out);
			break;
		}
		
		exitAnimation.setAnimationListener(new HideAnimationListener(this));
		bottomBackground.startAnimation(exitAnimation);
		
		// Each case uses the same animation object for the new background image.
		switch (lastGestureType)
		{
		case ET_Select:
		case ET_Shake:
		case ET_UnUse:
			enterAnimation = AnimationUtils.loadAnimation(this, R.anim.story_cover_alpha);
			backgroundAnimation = enterAnimation;
			break;
		case ET_Left:
			enterAnimation = AnimationUtils.loadAnimation(this, R.anim.play_switch_left_in);
			backgroundAnimation = enterAnimation;
			break;
		case ET_Right:
			enterAnimation = AnimationUtils.loadAnimation(this, R.anim.play_switch_right_in);
			backgroundAnimation = enterAnimation;
			break;
		case ET_Up:
			enterAnimation = AnimationUtils.loadAnimation(this, R.anim.play_switch_up_in);
			backgroundAnimation = enterAnimation;
			break;
		case ET_Down:
			enterAnimation = AnimationUtils.loadAnimation(this, R.anim.play_switch_down_in);
			backgroundAnimation = enterAnimation;
			break;
		}
		
		backgroundAnimation.setAnimationListener(new EmptyAnimationListener(this));
		backgroundImage.startAnimation(backgroundAnimation);
	}

	/**
	 * Does nothing unless the bar is visible; onHotspotTouch passes false to hide it at once
	 * without the animation.
	 */
	private void hideTopBar(boolean withEffect) {
		if (topBar.getVisibility() == View.VISIBLE) {
			topBar.setVisibility(View.GONE);

			if (withEffect) {
				Animation animation = AnimationUtils.loadAnimation(
						this, R.anim.play_top_bar_in_out);
				topBar.startAnimation(animation);
			}
		}
	}
	
	/**
	 * Creates the hotspots of the current page
	 */
	private void createHotspots() {
		// Builds one hotspot per element, scaled from image coordinates to screen coordinates and
		// shifted down by screenTop.
		if (!hasValidPage()) return;

		clearHotspots();
		
		Page page = ProjectManager.getInstance().getProjects()
				.get(projectIndex).getPages().get(pageIndex);
		
		if (page == null) return;
		
		// The shakeEnabled flag on ISApp follows whether the page being shown has a shake hotspot.
		ISApp.getInstance().shakeEnabled = page.hasShakeGesture();
		for (int i=0; i<page.getElementCount(); i++) {
	        Element element = page.getElements().get(i);

	        // Example: screenHeight 800, contentOffset 720 and statusBarHeight 38 give screenTop
	        // (800-720-38)/2 = 21; with scale 2.0 an element top of 200 becomes 100+21 = 121.
	        int left = (int) (element.getLeft() / scale);

	        int screenTop = (ISApp.getInstance().screenHeight - contentOffset
	                - statusBarHeight) / 2;
	        int top = (int) (element.getTop() / scale) + screenTop;
	        int width = (int) (element.getWidth() / scale);
	        int height = (int) (element.getHeight() / scale);
	        
	        PlayHotspotHolder holder = new PlayHotspotHolder(this);
	        
	        HotspotsView hotspot = new HotspotsView(activityContext);
	        hotspot.setScaleType(ImageView.ScaleType.FIT_XY);
	        // The element index becomes the hotspot id that comes back in onHotspotTouch.
	        hotspot.setHotspotId(i);
	        hotspot.setListener(this);
	        // Hidden until handleTap toggles the markers on.
	        hotspot.setVisibility(View.GONE);
	        hotspot.disableMovement();
	        hotspot.setGestureType(element.getType());
	        
	        // A link to a page the project does not contain is cleared on the element itself, so
	        // later taps, gestures and releases treat it as unlinked.
	        if (!StringUtils.isBlank(element.getLinkPageId())) {
	        	int newIndex = ProjectManager.getInstance().getProjects()
						.get(projectIndex).findPageIndex(element.getLinkPageId());
	        	
	        	if (ProjectManager.isValidPage(projectIndex, newIndex))
	        		hotspot.setLinked(true);
	        	else {
	        		hotspot.setLinked(false);
	        		element.setLinkPageId("");
	        	}
	        }
	        
	        holder.hotspot = hotspot;
	        holder.layoutParams = new AbsoluteLayout.LayoutParams(width, height, left, top);
	        // The same box as the layout params, used by handleTap for hit testing.
	        holder.rect = new Rect(left, top, left + width, top + height);
	        
	        holder.hotspot.setLayoutParams(holder.layoutParams);
	        hotspotHolders.add(holder);
	        
	        canvasLayout.addView(holder.hotspot);
		}
	}

	/**
	 * Removes each view from the canvas, releases it and drops the holder's references before
	 * emptying the list; createHotspots, switchToPage and onDestroy rely on it.
	 */
	private void clearHotspots() {
		for (int i=0; i<hotspotHolders.size(); i++) {
	        canvasLayout.removeView(((PlayHotspotHolder)hotspotHolders.get(i)).hotspot);
	        ((PlayHotspotHolder)hotspotHolders.get(i)).hotspot.release();
	        ((PlayHotspotHolder)hotspotHolders.get(i)).hotspot = null;
	        ((PlayHotspotHolder)hotspotHolders.get(i)).layoutParams = null;
	        ((PlayHotspotHolder)hotspotHolders.get(i)).rect = null;
        }
		hotspotHolders.clear();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch on the activity goes to the gesture detector, which calls handleTap and
		// handleGesture through PlayGestureListener.
		if (this.gestureDetector.onTouchEvent(event)) {
		    return true;
		}
		return false;
	}
	
	final boolean hasValidPage() {
		return ProjectManager.isValidProject(this.projectIndex)
				&& ProjectManager.isValidPage(this.projectIndex, this.pageIndex);
	}

	@Override
	public final void onHotspotTouch(int hotspotIndex, boolean released) {
		// An id of -1 is ignored.
		if (hotspotIndex == -1) return;

		// Any hotspot touch, press or release, hides the top bar without animation.
		hideTopBar(false);
		
		if (!hasValidPage()) return;

		// Only the release acts; the press only hides the bar.
		if (released) {
			Page page = ProjectManager.getInstance().getProjects()
					.get(this.projectIndex).getPages().get(this.pageIndex);
			if (page == null) return;

			if (!ProjectManager.isValidElement(this.projectIndex, this.pageIndex, hotspotIndex))
				return;
			
			Element element = ProjectManager.getInstance()
					.getProjects().get(this.projectIndex).getPages()
					.get(this.pageIndex).getElements().get(hotspotIndex);
			if (element == null) return;

			String pageId = element.getLinkPageId();
			ElementType type = element.getType();

			if (element == null || StringUtils.isBlank(pageId))
				return;

			// Only select elements switch pages on release; the other gesture types just show a
			// toast naming the gesture to perform.
			switch (type) {
			case ET_Select:
				// The same case-insensitive id search that switchToPage repeats; it also updates
				// ISApp.currentPageIndex.
				for (int i=0; i<ProjectManager.getInstance().getProjects()
					.get(this.projectIndex).getPageCount(); i++) {
					if (element.getLinkPageId().equalsIgnoreCase(
							ProjectManager.getInstance().getProjects()
							        .get(this.projectIndex).getPages().get(i).getPageId())) {
						this.pageIndex = i;
						ISApp.currentPageIndex = this.pageIndex;
						break;
					}
				}
				
				lastGestureType = ElementType.ET_Select;
				switchToPage(pageId);
				break;
			case ET_Shake:
				ToastPoster.postToastResource(this, R.string.gesture_shake_msg);
				break;
			case ET_Left:
				ToastPoster.postToastResource(this, R.string.gesture_left_msg);
				break;
			case ET_Right:
				ToastPoster.postToastResource(this, R.string.gesture_right_msg);
				break;
			case ET_Up:
				ToastPoster.postToastResource(this, R.string.gesture_up_msg);
				break;
			case ET_Down:
				ToastPoster.postToastResource(this, R.string.gesture_down_msg);
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play);
		
		// Stored for the views and Bootstrap calls that need a context.
		activityContext = this;

		this.blackBackground = (ImageView)findViewById(R.id.img_backround_black);
		this.blackBackground.setImageBitmap(BitmapCache.loadResourceSized(
                getResources(), R.drawable.activity_background_black,
                ISApp.getInstance().screenWidth));
		
		this.titleBackground = new BitmapDrawable(BitmapCache
				.loadResource(getResources(), R.drawable.activity_title_background));
		titleBackgroundLayout = (RelativeLayout)findViewById(R.id.layout_title);
		titleBackgroundLayout.setBackgroundDrawable(titleBackground);

		// Placeholders; onResume calls loadCurrentPage, which replaces them with the ISApp values.
		projectIndex = 0;
		pageIndex = 0;

		//topBar background
		this.topBar = (RelativeLayout)findViewById(R.id.layout_title);
		
		//topBar title text
		this.titleText = (TextView)findViewById(R.id.txt_title);

		//close button
		this.closeButton = (Button)findViewById(R.id.btn_close); 
		this.closeButton.setOnClickListener(new PlayCloseClickListener(this));
		      
		//absolute layout for image and hotspots
		this.canvasLayout = (AbsoluteLayout) findViewById(R.id.layout_canvas);
		this.backgroundImage = (ImageView) findViewById(R.id.img_canvas_background);
		this.bottomBackground = (ImageView)findViewById(R.id.img_canvas_bottom_background);
		// Shown only while a page switch animates the old image out.
		this.bottomBackground.setVisibility(View.GONE);
		this.hotspotHolders = new ArrayList();
		this.statusBarHeight = (int)getResources().getDimension(R.dimen.statusbar_height);
		
		//handler for the worker
		this.workerHandler = new ShakeHandler(this);
		// The Worker reports through ShakeHandler.
		this.worker = new Worker(this, this.workerHandler);
		
        this.gestureDetector = new GestureDetectorBuilder(this, new PlayGestureListener(this)).build();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The drawable is detached from its view and its callback cleared before the reference is
		// dropped.
		this.titleBackgroundLayout.setBackgroundDrawable(null);
		this.titleBackgroundLayout = null;
		this.bottomBackground = null;
		this.backgroundImage = null;
		this.blackBackground = null;
		if (this.titleBackground != null) {
			this.titleBackground.setCallback(null);
			this.titleBackground = null;
		}
		this.workerHandler = null;
		this.worker = null;
		this.gestureDetector = null;
		this.topBar = null;
		this.titleText = null;

        // Has to run before canvasLayout is nulled, because it removes the views from that layout.
        clearHotspots();
		this.canvasLayout = null;
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Writes the position back to ISApp so the screen that opened this one sees the last
			// page shown.
			ISApp.currentProjectIndex = this.projectIndex;
			ISApp.currentPageIndex = this.pageIndex;
			finish();
			break;
		default:
			break;
		}
		// The key is still passed to the superclass after finish().
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// The restored indices go to ISApp, where loadCurrentPage reads them.
		ISApp.currentProjectIndex = savedInstanceState.getInt("projectIndex");
		ISApp.currentPageIndex = savedInstanceState.getInt("pageIndex");

		// With no projects loaded, Bootstrap loads them and reports to loadHandler; otherwise the
		// page is loaded directly.
		if (ProjectManager.getInstance().getProjectCount() <= 0)
			Bootstrap.start(activityContext, this.loadHandler);
		else
			loadCurrentPage();
	}

	@Override
	protected void onResume() {
		super.onResume();		
		loadCurrentPage();
	}
	/**
	 * Saves the current project and page indices
	 * 
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The keys must match the ones read in onRestoreInstanceState.
		outState.putInt("projectIndex", projectIndex);
		outState.putInt("pageIndex", pageIndex);
	}
}

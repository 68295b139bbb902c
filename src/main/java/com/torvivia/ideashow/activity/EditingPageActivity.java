/*
 * Lets the user place tap and gesture hotspots over the image of one page of a project, and keeps
 * each hotspot in step with an Element of that Page in ProjectManager. Each hotspot is a
 * HotspotsView on an AbsoluteLayout canvas, kept in hotspotHolders, and its id is its index both
 * in that list and in the page's element list. Adding appends to both, deleting removes from both
 * and shifts later ids down, and refreshPage rebuilds every view from the model. Positions are
 * multiplied by scale when stored in an Element and divided by it when read back. A new hotspot is
 * refused while the selected or anchor hotspot is still unlinked, and touches and deletes save
 * through Bootstrap.prepareFiles.
 */
package com.torvivia.ideashow.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivia.ideashow.ISApp;
import com.torvivia.ideashow.R;
import com.torvivia.ideashow.graphics.BitmapCache;
import com.torvivia.ideashow.loader.Bootstrap;
import com.torvivia.ideashow.model.Element;
import com.torvivia.ideashow.model.ElementType;
import com.torvivia.ideashow.model.Page;
import com.torvivia.ideashow.model.ProjectManager;
import com.torvivia.ideashow.util.ActivityLauncher;
import com.torvivia.ideashow.util.BitmapUtils;
import com.torvivia.ideashow.util.Logger;
import com.torvivia.ideashow.util.StringUtils;
import com.torvivia.ideashow.util.ToastPoster;
import com.torvivia.ideashow.view.GestureDetectorBuilder;
import com.torvivia.ideashow.view.HotspotListener;
import com.torvivia.ideashow.view.HotspotsView;

import java.util.ArrayList;

/**
 * Screen-level controller: it receives toolbar clicks as the OnClickListener and hotspot touches
 * as the HotspotListener of every HotspotsView it creates.
 */
public class EditingPageActivity extends BaseActivity implements View.OnClickListener, HotspotListener{
	/** Handler for passing and handling messages **/
	private Handler handler = new PageHandler(this);
	
	/** Gesture Detector to handle gesture **/
	private GestureDetector gestureDetector;
	
	private ImageView blackBackground;//Black background image
	private BitmapDrawable titleBackground;//Text background image
	private TextView txtTitle;//Text view for title
	private RelativeLayout layoutTitle;//Holder for text and text background
	private ImageView imgSelect;//Select icon
	private ImageView imgShake;//Shake icon
	private ImageView imgUp;//Up icon
	private ImageView imgDown;//Down icon
	private ImageView imgRight;//Right icon
	private ImageView imgLeft;//Left icon
	
	/**
	 * Holds the six toolbar icon drawables decoded in onCreate, so onDestroy can recycle their
	 * bitmaps after the ImageViews let go of them.
	 */
	private ArrayList pageIcon;
	
	AbsoluteLayout layoutCanvas;//Canvas for user to draw in
	private ImageView imgCanvasBackground;//Canvas background image
	/**
	 * Index i holds the hotspot whose id is i, which is also the index of its Element in the
	 * current page.
	 */
	ArrayList<EditingHotspotHolder> hotspotHolders;//All Holders of hotspots
	private LinearLayout layoutHotspotsPopup = null;//Pop up window for buttons(Delete and link to) when tap hotspot
	HotspotsView hotspotSelected = null;//Current hotspot
	/**
	 * Adding is blocked while this hotspot is unlinked, and deleteSelectedHotspot clears it when
	 * it is the one deleted.
	 */
	HotspotsView hotspotAnchor = null;//Last added or unlinked hotspot
	private Button btnDelete;//Delete button
	private Button btnLinkTo;//Link to button
	
	/**
	 * Indexes into ProjectManager's project and page lists: -1 before onCreate, 0 after it, then
	 * copied from ISApp by refreshPage.
	 */
	int currentProject = -1;
	int currentPage = -1;
	
	private int pageWidth = 0;
	private int pageHeight = 0;
	/**
	 * Image pixels per canvas pixel, set in refreshPage as the image width over pageWidth; a 1200
	 * px image on a 600 px canvas gives 2.0, so a view at x 100 is stored as left 200.
	 */
	private float scale = 1.0f;
	/**
	 * Spot where each new hotspot is placed: the page centre minus one hotspotSize, so pageWidth
	 * 600 and hotspotSize 80 give defaultX 220.
	 */
	private int defaultX = 0;
	private int defaultY = 0;
	
	/**
	 * Side lengths of new tap and gesture hotspots, read from dimensions in onCreate.
	 */
	private int hotspotSize = 0;
	private int gestureHotspotSize = 0;
	
	/**
	 * Set when play returns RESULT_OK, so the next refreshPage reopens the popup; cleared when
	 * play starts or through resetFirstEnter.
	 */
	boolean isFirstEnter = false;
	
	@Override
	public void onClick(View v) {
		// Each tool has both an icon id and a layout id, so tapping either one takes the same
		// case.
		switch(v.getId()){
			case R.id.btn_back:{
				finish();
				break;
			}
			case R.id.txt_title://Title textview
			case R.id.layout_txt_title:{
				// Opens the name editor for this page's title rather than the project name.
				Bundle bundle = new Bundle();
				bundle.putBoolean("editProjectName", false);
				bundle.putInt("pageIndex", currentPage);
				bundle.putInt("projectIndex", currentProject);
				ActivityLauncher.startActivity(this, EditingNameActivity.class, bundle);
				break;
			}
			case R.id.layout_play://Play layout
			case R.id.btn_play:{
				// Play stores the indexes in ISApp as well as in the bundle, and request code 2 is
				// handled in onActivityResult.
				isFirstEnter = false;
				ISApp.currentProjectIndex = currentProject;
				ISApp.currentPageIndex = currentPage;
				Bundle data = new Bundle();
				data.putInt("pageIndex", currentPage);
				data.putInt("projectIndex", currentProject);
				ActivityLauncher.startActivityForResult(this, PlayActivity.class, data, 2);
				break;
			}
			case R.id.layout_select://Select layout
			case R.id.img_select:{//Add select 
				// Two caps of 26 apply: the page's element count, checked only when the page is
				// valid, and the number of holders.
				if(ProjectManager.isValidProject(currentProject) && ProjectManager.isValidPage(currentProject, currentPage)){
					Page page = ProjectManager.getInstance().getProjects().get(currentProject).getPages().get(currentPage);
					if(page.getElementCount() >= 26){
						ToastPoster.postToastText(this, getString(R.string.element_max_msg));
						break;
					}
				}
				if(hotspotHolders.size() < 26){
					// Only one unlinked hotspot may exist at a time, so instead of adding, the
					// unlinked one is selected and shaken with a tip.
					if(hotspotSelected != null && !hotspotSelected.isLinked()){//If it has been selected and has not linked yet
						hotspotSelected.setSelected(true);
						this.showLinkTip(hotspotSelected);
						break;
					}
					else if(hotspotAnchor != null && !hotspotAnchor.isLinked()){//If the last hotspot has no link yet
						if(hotspotSelected != null){
							hotspotSelected.setSelected(false);
						}
						hotspotAnchor.setSelected(true);
						this.showLinkTip(hotspotAnchor);
						break;
					}
					// New tap hotspots start at the default spot with side hotspotSize and are
					// unlinked until a link result comes back.
					int x = defaultX;
					int y = defaultY;
					EditingHotspotHolder hotspotHolder = new EditingHotspotHolder(this);
					HotspotsView hotspot = new HotspotsView(activityContext);
					hotspot.setScaleType(ImageView.ScaleType.FIT_XY);
					hotspot.setLinked(false);
					hotspot.setListener(this);
					hotspot.setSelected(true);
					hotspot.setMaxBounds(pageWidth, pageHeight);
					hotspotHolder.hotspot = hotspot;
					hotspotHolder.layoutParams = new AbsoluteLayout.LayoutParams(hotspotSize, hotspotSize, x, y);
					hotspotHolder.hotspot.setLayoutParams(hotspotHolder.layoutParams);
					
					// Nothing is added to the canvas unless the page is loaded, so view and
					// element are never created one without the other.
					if(isPageLoaded()){
						Page page = ProjectManager.getInstance().getProjects().get(currentProject).getPages().get(currentPage);
						if(page != null){
							com.umeng.analytics.MobclickAgent.onEvent(this, "addElement");
							Element element = new Element();
							//real position
							element.setLeft((int)(x * scale));
							element.setTop((int)(y * scale));
							element.setWidth((int)(hotspotSize * scale));
							element.setHeight((int)(hotspotSize * scale));
							// The id is the element count before adding, which matches the index
							// that deleteSelectedHotspot and storeSelectedBounds use to look the
							// element up.
							hotspotHolder.hotspot.setHotspotId(page.getElementCount());
							page.addElement(element);
							// The previous selection is cleared, and the new hotspot becomes both
							// anchor and selection, so the next add is blocked until it is linked.
							if(hotspotSelected != null){
								hotspotSelected.setSelected(false);
							}
							hotspotAnchor = hotspotHolder.hotspot;
							hotspotSelected = hotspotHolder.hotspot;
							hotspotSelected.setSelected(true);
							hotspotHolders.add(hotspotHolder);
							layoutCanvas.addView(hotspotHolder.hotspot);
							// Shows the Delete and Link popup at the default spot, where the new
							// hotspot sits.
							this.updatePopupPosition();
						}
					}
				}
				break;
			}
			case R.id.layout_shake://Shake layout
			case R.id.img_shake:{
				this.addGestureElement(ElementType.ET_Shake);
				break;
			}
			case R.id.layout_up://Up layout
			case R.id.img_up:{
				this.addGestureElement(ElementType.ET_Up);
				break;
			}
			case R.id.layout_down://Down layout
			case R.id.img_down:{
				this.addGestureElement(ElementType.ET_Down);
				break;
			}
			case R.id.layout_right://Right layout
			case R.id.img_right:{
				this.addGestureElement(ElementType.ET_Right);
				break;
			}
			case R.id.layout_left://Left layout
			case R.id.img_left:{
				this.addGestureElement(ElementType.ET_Left);
				break;
			}
			case R.id.img_canvas_background://Canvas background
			{
				if(hotspotSelected != null){
					hotspotSelected.setSelected(false);
				}
				this.hidePopup();
				break;
			}
		}
	}
	
	/**
	 * Add Gesture Element into the page
	 * @param type - ElementType
	 */
	private void addGestureElement(ElementType type){
		// Gesture hotspots follow the tap path but need a loaded page, have no 26 cap, and may
		// appear once per gesture type.
		if(isPageLoaded()){
			if(hotspotSelected != null && !hotspotSelected.isLinked()){//It has been selected but has not linked
				hotspotSelected.setSelected(true);
				this.showLinkTip(hotspotSelected);
				return;
			}
			else if(hotspotAnchor != null && !hotspotAnchor.isLinked()){//The last hotspot has no link yet
				if(hotspotSelected != null){
					hotspotSelected.setSelected(false);
				}
				hotspotAnchor.setSelected(true);
				this.showLinkTip(hotspotAnchor);
				return;
			}
			
			// Page is looked up only after isPageLoaded has confirmed both indexes.
			Page page = ProjectManager.getInstance().getProjects().get(currentProject).getPages().get(currentPage);
			if(page != null){
				// Each gesture may appear once per page, and the page's flag for that gesture
				// records it. The flag is set before the element is added, and deleteSelectedHotspot
				// clears it.
				switch(type){
					case ET_Shake:{
						if(page.hasShakeGesture()){
							ToastPoster.postToastResource(this, R.string.gesture_exist);
							return;
						}
						page.setShakeGesture(true);
						break;
					}
					case ET_Left:{
						if(page.hasLeftGesture()){
							ToastPoster.postToastResource(this, R.string.gesture_exist);
							return;
						}
						page.setLeftGesture(true);
						break;
					}
					case ET_Right:{
						if(page.hasRightGesture()){
							ToastPoster.postToastResource(this, R.string.gesture_exist);
							return;
						}
						page.setRightGesture(true);
						break;
					}
					case ET_Up:{
						if(page.hasUpGesture()){
							ToastPoster.postToastResource(this, R.string.gesture_exist);
							return;
						}
						page.setUpGesture(true);
						break;
					}
					case ET_Down:{
						if(page.hasDownGesture()){
							ToastPoster.postToastResource(this, R.string.gesture_exist);
							return;
						}
						page.setDownGesture(true);
						break;
					}
				}


				// Same placement and setup as a tap hotspot, but sized by gestureHotspotSize and
				// tagged with the gesture type on both view and element.
				int x = defaultX;
				int y = defaultY;
				EditingHotspotHolder hotspotHolder = new EditingHotspotHolder(this);
				HotspotsView hotspot = new HotspotsView(activityContext);
				hotspot.setScaleType(ImageView.ScaleType.FIT_XY);
				hotspot.setLinked(false);
				hotspot.setListener(this);
				hotspot.setSelected(true);
				hotspot.setGestureType(type);
				hotspot.setMaxBounds(pageWidth, pageHeight);
				hotspotHolder.hotspot = hotspot;
				hotspotHolder.layoutParams = new AbsoluteLayout.LayoutParams(gestureHotspotSize, gestureHotspotSize, x, y);
				hotspotHolder.hotspot.setLayoutParams(hotspotHolder.layoutParams);

				com.umeng.analytics.MobclickAgent.onEvent(this, "addElement");
				Element element = new Element();
				element.setType(type);
				//real position
				element.setLeft((int)(x * scale));
				element.setTop((int)(y * scale));
				element.setWidth((int)(gestureHotspotSize * scale));
				element.setHeight((int)(gestureHotspotSize * scale));
				// As on the tap path, the id is the element count before adding, so it equals the
				// new element's index.
				hotspotHolder.hotspot.setHotspotId(page.getElementCount());
				page.addElement(element);
				if(hotspotSelected != null){
					hotspotSelected.setSelected(false);
				}

				hotspotAnchor = hotspotHolder.hotspot;
				hotspotSelected = hotspotHolder.hotspot;
				hotspotSelected.setSelected(true);
				hotspotHolders.add(hotspotHolder);
				layoutCanvas.addView(hotspotHolder.hotspot);
				this.updatePopupPosition();
			}
		}
	}
	
	/**
	 * Posts the one-link tip, closes the popup and plays the shake animation on the given hotspot,
	 * if any.
	 */
	private void showLinkTip(HotspotsView currentHotSpots){
		ToastPoster.postToastResource(this, R.string.one_link_tip);
		this.hidePopup();
		if(currentHotSpots != null){
			currentHotSpots.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
		}
	}
	
	/**
	 * Hide Delete and Link Button hotspots pop up window
	 */
	final void hidePopup(){
		// A null popup, as after onDestroy, is ignored.
		if(layoutHotspotsPopup != null){
			if(layoutHotspotsPopup.getVisibility() == View.VISIBLE){
				layoutHotspotsPopup.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Remove the selected hotspot and its element from the page
	 */
	static void deleteSelectedHotspot(EditingPageActivity activity){
		// Clearing the anchor when it is the selection keeps a deleted view from blocking later
		// adds.
		if(activity.hotspotAnchor != null && activity.hotspotAnchor == activity.hotspotSelected){
			activity.hotspotAnchor = null;
		}
		if(activity.hotspotSelected != null && activity.isPageLoaded()){
			int hid = activity.hotspotSelected.getHotspotId();
			Page page = ProjectManager.getInstance().getProjects().get(activity.currentProject).getPages().get(activity.currentPage);
			// The id must address an existing element; otherwise nothing is removed, but the
			// project is still saved below.
			if(hid >= 0 && page != null && hid < page.getElementCount()){
				Element element = page.getElements().get(hid);
				if(element != null){
					//Free the gesture so it can be added again
					switch(element.getType()){
						case ET_Shake:{
							page.setShakeGesture(false);
							break;
						}
						case ET_Left:{
							page.setLeftGesture(false);
							break;
						}
						case ET_Right:{
							page.setRightGesture(false);
							break;
						}
						case ET_Up:{
							page.setUpGesture(false);
							break;
						}
						case ET_Down:{
							page.setDownGesture(false);
							break;
						}
						default:
							break;
					}
				}
				page.removeElement(hid);
				//Shift the ids of the following hotspots
				for(int i = hid; i + 1 < activity.hotspotHolders.size(); ++i){
					EditingHotspotHolder hotspotHolder = activity.hotspotHolders.get(i + 1);
					if(hotspotHolder != null && hotspotHolder.hotspot != null){
						hotspotHolder.hotspot.setHotspotId(i);
					}
				}
				if(activity.hotspotSelected != null){
					activity.layoutCanvas.removeView(activity.hotspotSelected);
					activity.hotspotSelected = null;
				}
				// Guards against a holder list shorter than the element list.
				if(hid >= 0 && hid < activity.hotspotHolders.size()){
					activity.hotspotHolders.remove(hid);
				}
			}
			// Saves after every delete attempt that had a selection and a loaded page.
			Bootstrap.prepareFiles();
		}
	}
	
	/**
	 * True only when both the project index and the page index address existing entries.
	 */
	final boolean isPageLoaded(){
		return (ProjectManager.isValidProject(currentProject) && 
				ProjectManager.isValidPage(currentProject, currentPage));
	}
	
	private void updatePopupPosition(){
		// Places the popup relative to the default spot: x is defaultX plus half the hotspot
		// width, minus the delete width and half the link width, plus half hotspotSize and the
		// canvas screen x; y is defaultY minus 1.5 link heights minus 6, plus the canvas screen y.
		if(layoutHotspotsPopup != null){
			if(hotspotSelected != null){
				int scrLoc[] = new int[2];
				layoutCanvas.getLocationOnScreen(scrLoc);
				
				int hotLoc[] = new int[2];
				hotspotSelected.getLocationOnScreen(hotLoc);
				hotLoc[0] = defaultX;
				hotLoc[1] = defaultY;				
				
				int deleteButtonWidth = (int)getResources().getDimension(R.dimen.activity_editing_page_hot_toolbar_btn_delete_width);
				int linkToButtonWidth = (int)getResources().getDimension(R.dimen.activity_editing_page_hot_toolbar_btn_linkto_width);
				int buttonHeight = (int)getResources().getDimension(R.dimen.activity_editing_page_hot_toolbar_btn_delete_height);
				// The popup is as wide as both buttons together and one button high.
				int width = deleteButtonWidth + linkToButtonWidth;
				int height = buttonHeight;
				hotLoc[0] += hotspotSelected.getWidth() / 2;
				hotLoc[0] -= (int)getResources().getDimension(R.dimen.activity_editing_page_hot_toolbar_btn_delete_width);
				hotLoc[0] -= (int)getResources().getDimension(R.dimen.activity_editing_page_hot_toolbar_btn_linkto_width) / 2;
		
				hotLoc[0] += (hotspotSize / 2);
				hotLoc[1] -= (int)getResources().getDimension(R.dimen.activity_editing_page_hot_toolbar_btn_linkto_height) * 3 / 2 + 6;
				
				int x = hotLoc[0] + scrLoc[0];
				int y = hotLoc[1] + scrLoc[1];
				
				AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(width, height, x, y);
				layoutHotspotsPopup.setLayoutParams(lp);
				layoutHotspotsPopup.setVisibility(View.VISIBLE);
			}
			else{
				// With no selection the popup is hidden instead.
				this.hidePopup();
			}
		}
	}
	
	/**
	 * Detaches each view from the canvas, releases it and empties its holder, then clears the list
	 * and both selection references; refreshPage calls this before rebuilding and onDestroy before
	 * the activity goes away.
	 */
	private void removeAllHotspots(){
		for(int i = 0; i < hotspotHolders.size(); ++i){
			layoutCanvas.removeView(hotspotHolders.get(i).hotspot);
			hotspotHolders.get(i).hotspot.release();
			hotspotHolders.get(i).hotspot = null;
			hotspotHolders.get(i).layoutParams = null;
		}
		hotspotHolders.clear();
		hotspotSelected = null;
		hotspotAnchor = null;
	}
	
	/**
	 * Stores the selected hotspot's current bounds in its element and saves the project file, before
	 * the page changes.
	 */
	final void cachSaveProject(){
		// Bounds are stored only when a hotspot is selected, but the project is saved either way.
		if(hotspotSelected != null){
			storeSelectedBounds();
		}
		Bootstrap.prepareFiles();
	}

	/**
	 * Stores the selected hotspot's on-screen bounds, in image pixels, in its element.
	 */
	private void storeSelectedBounds(){
		// Uses the view's current layout position rather than the layoutParams it was created
		// with, so a getLeft of 150 with scale 2.0 is stored as left 300; an id that is not a
		// valid element is skipped.
		int hid = hotspotSelected.getHotspotId();
		if(ProjectManager.isValidElement(currentProject, currentPage, hid)){
			Element element = ProjectManager.getInstance().getProjects().get(currentProject).getPages().get(currentPage).getElements().get(hid);
			element.setLeft((int)(hotspotSelected.getLeft() * scale));
			element.setTop((int)(hotspotSelected.getTop() * scale));
			element.setWidth((int)(hotspotSelected.getWidth() * scale));
			element.setHeight((int)(hotspotSelected.getHeight() * scale));
		}
	}

	/**
	 * Static so a helper object holding the activity can clear the flag.
	 */
	static void resetFirstEnter(EditingPageActivity activity){
		activity.isFirstEnter = false;
	}
	
	@Override
	public final void onHotspotTouch(int id, boolean released) {
		// An id of -1 is ignored entirely, popup included.
		if(-1 == id){
			return;
		}
		if(layoutHotspotsPopup != null){
			// A touch down closes any open popup.
			if(!released && (layoutHotspotsPopup.getVisibility() == View.VISIBLE)){
				layoutHotspotsPopup.setVisibility(View.GONE);
			}
		}
		if(isPageLoaded()){
			Page page = ProjectManager.getInstance().getProjects().get(currentProject).getPages().get(currentPage);
			if(page != null){
				// Before switching, the old selection's bounds are written to its element, so any
				// change to its position is kept.
				if(id < hotspotHolders.size() && id >= 0){
					if(hotspotSelected != null){
						hotspotSelected.setSelected(false);
						storeSelectedBounds();
					}
					
					hotspotSelected = hotspotHolders.get(id).hotspot;
					if(hotspotSelected != null){
						// The anchor is drawn unselected unless it is the hotspot just touched.
						if(hotspotAnchor != null && hotspotAnchor != hotspotSelected){
							hotspotAnchor.setSelected(false);
						}
						hotspotSelected.setSelected(true);
					}
				}
				// Saves on every touch while the page is loaded, even when the id is out of range.
				Bootstrap.prepareFiles();
			}
		}

		
		if(layoutHotspotsPopup != null){
			// A release opens the Delete and Link popup above the hotspot. x is the hotspot's
			// screen x plus half its width, minus the delete width and half the link width. y is
			// raised by 1.5 button heights plus 6.
			if(released){
				if(hotspotSelected != null){
					// Screen coordinates are used as they are: a hotspot at screen x 300 and width
					// 80, with a delete width of 100 and a link width of 120, puts the popup at x
					// 300 + 40 - 100 - 60 = 180.
					int hotLoc[] = new int[2];
					hotspotSelected.getLocationOnScreen(hotLoc);
					
					int deleteButtonWidth = (int)getResources().getDimension(R.dimen.activity_editing_page_hot_toolbar_btn_delete_width);
					int linkToButtonWidth = (int)getResources().getDimension(R.dimen.activity_editing_page_hot_toolbar_btn_linkto_width);
					int buttonHeight = (int)getResources().getDimension(R.dimen.activity_editing_page_hot_toolbar_btn_delete_height);
					int width = deleteButtonWidth + linkToButtonWidth;
					int height = buttonHeight;
					hotLoc[0] += hotspotSelected.getWidth() / 2;
					hotLoc[0] -= (int)getResources().getDimension(R.dimen.activity_editing_page_hot_toolbar_btn_delete_width);
					hotLoc[0] -= (int)getResources().getDimension(R.dimen.activity_editing_page_hot_toolbar_btn_linkto_width) / 2;
					hotLoc[1] -= (int)getResources().getDimension(R.dimen.activity_editing_page_hot_toolbar_btn_linkto_height) * 3 / 2 + 6;

					AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(width, height, hotLoc[0], hotLoc[1]);
					layoutHotspotsPopup.setLayoutParams(lp);
					layoutHotspotsPopup.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		// Request 1 comes from the link flow and request 2 from PlayActivity.
		if(RESULT_OK == resultCode){//If it has been link to another page
			switch(requestCode){
				case 1:{//Link another page
					ToastPoster.postToast(this, getString(R.string.linkto_msg));
					if(hotspotSelected != null){
						// A successful link marks the selected hotspot linked and redraws it,
						// which lets the add buttons work again.
						hotspotSelected.setLinked(true);
						hotspotSelected.invalidate();
					}
					break;
				}
				case 2:{//After playing
					// After play, the returned intent replaces this one and isFirstEnter makes the
					// next refreshPage show the popup.
					isFirstEnter = true;
					if(data != null){
						setIntent(data);
					}
					break;
				}
			}
		}
		else{//If it is not link to another page
			switch(requestCode){
				case 1:{
					if(layoutHotspotsPopup != null){
						if(hotspotSelected != null){
							// A cancelled link reopens the popup over the still-unlinked hotspot,
							// placed as in onHotspotTouch; a cancelled play does nothing.
							if(!hotspotSelected.isLinked()){
								int hotLoc[] = new int[2];
								hotspotSelected.getLocationOnScreen(hotLoc);

								int deleteButtonWidth = (int)getResources().getDimension(R.dimen.activity_editing_page_hot_toolbar_btn_delete_width);
								int linkToButtonWidth = (int)getResources().getDimension(R.dimen.activity_editing_page_hot_toolbar_btn_linkto_width);
								int buttonHeight = (int)getResources().getDimension(R.dimen.activity_editing_page_hot_toolbar_btn_delete_height);
								int width = deleteButtonWidth + linkToButtonWidth;
								int height = buttonHeight;
								hotLoc[0] += hotspotSelected.getWidth() / 2;
								hotLoc[0] -= (int)getResources().getDimension(R.dimen.activity_editing_page_hot_toolbar_btn_delete_width);
								hotLoc[0] -= (int)getResources().getDimension(R.dimen.activity_editing_page_hot_toolbar_btn_linkto_width) / 2;
								hotLoc[1] -= (int)getResources().getDimension(R.dimen.activity_editing_page_hot_toolbar_btn_linkto_height) * 3 / 2 + 6;

		                        AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(width, height, hotLoc[0], hotLoc[1]);
		                        layoutHotspotsPopup.setLayoutParams(lp);
		                        layoutHotspotsPopup.setVisibility(View.VISIBLE);
							}
						}
					}
					break;
				}
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_editing_page);
        activityContext = this;
        
		blackBackground = (ImageView)this.findViewById(R.id.img_backround_black);
		// The black background is decoded at the screen width.
		blackBackground.setImageBitmap(BitmapCache.loadResourceSized(getResources(), R.drawable.activity_background_black, ISApp.getInstance().screenWidth));
		titleBackground = new BitmapDrawable(BitmapCache.loadResource(getResources(), R.drawable.activity_title_background));
		layoutTitle = (RelativeLayout)this.findViewById(R.id.layout_title);
		layoutTitle.setBackgroundDrawable(titleBackground);

		pageIcon = new ArrayList();
		// Toolbar icons are decoded without density scaling and kept in pageIcon for recycling in
		// onDestroy.
		BitmapDrawable selectdrawable = new BitmapDrawable(BitmapUtils.decodeResourceNoScale(getResources(), R.drawable.toolbar_button_select_icon));
		imgSelect = (ImageView)this.findViewById(R.id.img_select);
		imgSelect.setImageDrawable(selectdrawable);
		pageIcon.add(selectdrawable);
		BitmapDrawable shakedrawable = new BitmapDrawable(BitmapUtils.decodeResourceNoScale(getResources(), R.drawable.toolbar_button_shake_icon));
		imgShake = (ImageView)this.findViewById(R.id.img_shake);
		imgShake.setImageDrawable(shakedrawable);
		pageIcon.add(shakedrawable);
		BitmapDrawable updrawable = new BitmapDrawable(BitmapUtils.decodeResourceNoScale(getResources(), R.drawable.toolbar_button_up_icon));
		imgUp = (ImageView)this.findViewById(R.id.img_up);
		imgUp.setImageDrawable(updrawable);
		pageIcon.add(updrawable);
		BitmapDrawable downdrawable = new BitmapDrawable(BitmapUtils.decodeResourceNoScale(getResources(), R.drawable.toolbar_button_down_icon));
		imgDown = (ImageView)this.findViewById(R.id.img_down);
		imgDown.setImageDrawable(downdrawable);
		pageIcon.add(downdrawable);
		BitmapDrawable rightdrawable = new BitmapDrawable(BitmapUtils.decodeResourceNoScale(getResources(), R.drawable.toolbar_button_right_icon));
		imgRight = (ImageView)this.findViewById(R.id.img_right);
		imgRight.setImageDrawable(rightdrawable);
		pageIcon.add(rightdrawable);
		BitmapDrawable leftdrawable = new BitmapDrawable(BitmapUtils.decodeResourceNoScale(getResources(), R.drawable.toolbar_button_left_icon));
		imgLeft = (ImageView)this.findViewById(R.id.img_left);
		imgLeft.setImageDrawable(leftdrawable);
		pageIcon.add(leftdrawable);

		// These start at 0 but are replaced from ISApp by refreshPage, which onResume runs after
		// onCreate.
		currentProject = 0;
		currentPage = 0;
		hotspotSize = (int)getResources().getDimension(R.dimen.activity_editing_page_hotspots_width);
		gestureHotspotSize = (int)getResources().getDimension(R.dimen.activity_editing_page_hotspots_gesture_width);
		txtTitle = (TextView)this.findViewById(R.id.txt_title);
		layoutCanvas = (AbsoluteLayout)this.findViewById(R.id.layout_canvas);
		imgCanvasBackground = (ImageView)this.findViewById(R.id.img_canvas_background);
		hotspotHolders = new ArrayList<EditingHotspotHolder>();

		// The popup starts hidden; its Delete and Link buttons get their own listener objects,
		// each holding this activity.
		layoutHotspotsPopup = (LinearLayout)this.findViewById(R.id.layout_hotspots_pop_wnd);
		layoutHotspotsPopup.setVisibility(View.GONE);
		btnDelete = (Button)layoutHotspotsPopup.findViewById(R.id.btn_delete);
		btnLinkTo = (Button)layoutHotspotsPopup.findViewById(R.id.btn_linkto);
		btnDelete.setOnClickListener(new PageSaveListener(this));
		btnLinkTo.setOnClickListener(new OpenLinkListener(this));
		
		// The canvas page size comes from dimensions instead of measured views, because the layout
		// has not been measured yet in onCreate.
		pageWidth = (int)getResources().getDimension(R.dimen.activity_editing_page_layout_page_width);
		pageHeight = (int)getResources().getDimension(R.dimen.activity_editing_page_layout_page_height);
		String sizeLine = "width=" + layoutCanvas.getWidth() + " height=" + layoutCanvas.getHeight();
		Logger.debug();
		// Default spot example: pageWidth 600, pageHeight 800 and hotspotSize 80 give (220, 320).
		defaultX = pageWidth / 2 - hotspotSize;
		defaultY = pageHeight / 2 - hotspotSize;
		// Receives the touches that onTouchEvent passes on.
		gestureDetector = new GestureDetectorBuilder(this, new EditingPageGestureListener(this)).build();
    }
	
	final void refreshPage(){
		// The ISApp globals, not the fields, decide which page is shown, so other activities can
		// change it.
		currentProject = ISApp.currentProjectIndex;
		currentPage = ISApp.currentPageIndex;
		if(ProjectManager.isValidProject(currentProject) && ProjectManager.isValidPage(currentProject, currentPage)){
			Page page = ProjectManager.getInstance().getProjects().get(currentProject).getPages().get(currentPage);

			String title = page.getTitle();
			// A blank title leaves the text view as it was.
			if(!StringUtils.isBlank(title)){//Set title
				txtTitle.setText(title);
			}
			
			// Only the image width sets scale, and the same factor is used for x, y, width and
			// height.
			int largeSize = BitmapUtils.getImageSize(page.getImagePath()).x;
			scale = (float)largeSize / (float)pageWidth;
			
			// The scaled image is preferred, with the thumbnail used when none is returned.
			if(page.loadScaledImage() != null){
				imgCanvasBackground.setImageBitmap(page.loadScaledImage());
			}
			else{
				imgCanvasBackground.setImageBitmap(page.loadThumbnail());
			}
		}
		if(isPageLoaded()){
			// All views are thrown away and rebuilt from the elements, so changes to the model
			// made elsewhere appear here.
			removeAllHotspots();
			Page page = ProjectManager.getInstance().getProjects().get(currentProject).getPages().get(currentPage);
			if(page != null){
				for(int i = 0; i < page.getElementCount(); ++i){
					Element element = page.getElements().get(i);
					// Model bounds are turned back into canvas pixels: left 440 with scale 2.0
					// gives 220.
					int left = (int)(element.getLeft() / scale);
					int top = (int)(element.getTop() / scale);
					int width = (int)(element.getWidth() / scale);
					int height = (int)(element.getHeight() / scale);
					
					EditingHotspotHolder hotspotHolder = new EditingHotspotHolder(this);
					HotspotsView hotspot = new HotspotsView(activityContext);
					hotspot.setScaleType(ImageView.ScaleType.FIT_XY);
					hotspot.setGestureType(element.getType());
					boolean isLinkedTo = false;
					// A hotspot counts as linked only when its linked page id is non-blank and
					// resolves to a page of the current project. Any other name is cleared in the
					// model.
					if(!StringUtils.isBlank(element.getLinkPageId())){
						isLinkedTo = true;
					}
					
					if(isLinkedTo){
						// The link id is looked up in the current project only, and an index that
						// is not a valid page clears the link.
						int linkedPageIndex = ProjectManager.getInstance().getProjects().get(this.currentProject).findPageIndex(element.getLinkPageId());
						if(ProjectManager.isValidPage(this.currentProject, linkedPageIndex)){
							hotspot.setLinked(true);
						}
						else{//It comes from another project
							hotspot.setLinked(false);
							element.setLinkPageId("");
							isLinkedTo = false;
						}
					}
					if(!isLinkedTo){
						// An unlinked element, or one whose link was just cleared, becomes both the
						// anchor and the selection, so after the loop the last unlinked element is
						// the one the add buttons point at.
						hotspot.setLinked(false);
						hotspotAnchor = hotspot;
						hotspotAnchor.setLinked(false);
						hotspotSelected = hotspot;
						hotspotSelected.setSelected(false);
					}
					// The id is the loop index, keeping holder index, element index and id the
					// same.
					hotspot.setHotspotId(i);
					hotspot.setLinked(isLinkedTo);
					hotspot.setListener(this);
					hotspot.setMaxBounds(pageWidth, pageHeight);
					hotspotHolder.hotspot = hotspot;
					hotspotHolder.layoutParams = new AbsoluteLayout.LayoutParams(width, height, left, top);
					hotspotHolder.hotspot.setLayoutParams(hotspotHolder.layoutParams);
					hotspotHolders.add(hotspotHolder);
					layoutCanvas.addView(hotspotHolder.hotspot);
				}
			}
		}
		// Only set after a successful play, this reopens the popup at the default spot.
		if(isFirstEnter){
			this.updatePopupPosition();
		}
	}
	
	/**
	 * Release at activity closed
	 */
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Icon views drop their drawables before the bitmaps in pageIcon are recycled below.
		imgSelect.setImageDrawable(null);
		imgSelect = null;
		imgShake.setImageDrawable(null);
		imgShake = null;
		imgUp.setImageDrawable(null);
		imgUp = null;
		imgDown.setImageDrawable(null);
		imgDown = null;
		imgRight.setImageDrawable(null);
		imgRight = null;
		imgLeft.setImageDrawable(null);
		imgLeft = null;
		
		imgCanvasBackground = null;
		blackBackground = null;
		layoutHotspotsPopup = null;

		if(titleBackground != null){
			// Clearing the callback detaches the title drawable from the view it was set on.
			titleBackground.setCallback(null);
			titleBackground = null;
		}

		for(int i = 0; i < pageIcon.size(); ++i){
			BitmapDrawable bd = (BitmapDrawable)pageIcon.get(i);
			if(bd != null){
				Bitmap bm = bd.getBitmap();
				if(bm != null && !bm.isRecycled()){
					bm.recycle();
				}
				bd.setCallback(null);
			}
		}
		removeAllHotspots();
		// After the hotspots are released, the scaled bitmap cache is recycled and a collection is
		// requested.
		BitmapCache.recycleScaledCache();
		System.gc();
	}
	
	/**
	 * Deal with real hardware
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
			// Back finishes the activity here and the event is still passed to the superclass.
			case KeyEvent.KEYCODE_BACK:{
				finish();
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Restore data
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState){		
		super.onRestoreInstanceState(savedInstanceState);
		// Restored indexes go into the ISApp globals because refreshPage reads them from there.
		ISApp.currentProjectIndex = savedInstanceState.getInt("projectIndex");
		ISApp.currentPageIndex = savedInstanceState.getInt("pageIndex");
		// With no projects loaded, Bootstrap.start is given the handler instead of refreshing,
		// since there is nothing to index into yet.
		if(ProjectManager.getInstance().getProjectCount() <= 0){
			Bootstrap.start(activityContext, handler);
		}
		else{
			refreshPage();
		}
	}
	
	/**
	 * Getting back to activity
	 */
	@Override
	protected void onResume(){
		super.onResume();
		// Each return to the screen rebuilds the page and its hotspots from the model.
		refreshPage();
	}
	
	/**
	 * Save instance 
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState){
		super.onSaveInstanceState(savedInstanceState);
		// Saved under the keys that onRestoreInstanceState reads back.
		savedInstanceState.putInt("projectIndex", currentProject);
		savedInstanceState.putInt("pageIndex", currentPage);
	}
	
	/**
	 * Handle deal with touch-screen motion events
	 * @param event - Motion event
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumes go to the gesture detector built in onCreate.
		return gestureDetector.onTouchEvent(event);
	}
}

/*
 * Shows the current project's pages as thumbnails in a draggable grid, and lets the user add,
 * re-photograph, delete and play them. Each onResume calls loadProject, which reads
 * ISApp.currentProjectIndex, takes that project's page list from ProjectManager and rebuilds the
 * grid through refreshPageGrid. New images come from a camera capture (request 3, forwarded to a
 * crop action as request 2) or an album pick (request 1). onActivityResult rescales the cropped
 * file, writes a thumbnail, and then either adds a page or replaces the selected page's image.
 * Edit mode is read from the visibility of editTitleLayout and switched by setEditMode. Changes to
 * the page set are followed by Bootstrap.prepareFiles.
 */
package com.torvivia.ideashow.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivia.ideashow.ISApp;
import com.torvivia.ideashow.R;
import com.torvivia.ideashow.dialog.CameraSelectDialog;
import com.torvivia.ideashow.graphics.BitmapCache;
import com.torvivia.ideashow.loader.Bootstrap;
import com.torvivia.ideashow.model.Page;
import com.torvivia.ideashow.model.ProjectManager;
import com.torvivia.ideashow.util.ActivityLauncher;
import com.torvivia.ideashow.util.BitmapUtils;
import com.torvivia.ideashow.util.FileUtils;
import com.torvivia.ideashow.util.StringUtils;
import com.torvivia.ideashow.util.ToastPoster;
import com.torvivia.ideashow.view.DraggableGridView;

import java.util.ArrayList;

public class PagesActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The camera writes here; request 3 then hands the same file to the crop action as its input.
	 */
	static final String cameraPhotoFileName = FileUtils.projectDir + "camera_photo.jpg";
	/**
	 * addPage uses this value as both the page id and the file name; when it is blank, request 1
	 * may take the replacement branch instead of adding a page.
	 */
	String newPagePath = "";
	/**
	 * Crop and album output lands here; the result handlers rescale it in place and derive the
	 * thumbnail path from it.
	 */
	String cropSourcePath = "";
	
	DraggableGridView gridView;
	/**
	 * Target image for a replacement in request 1, which deletes it and writes the new picture
	 * there.
	 */
	String pagePath = "";
	
	/**
	 * Drives updateCameraButton; it is reset to 0 on entering edit mode and after a deletion.
	 */
	int selectedPageCount = 0;
	/**
	 * After loadProject this refers to the project's own page list, so grid rebuilds reflect
	 * ProjectManager's data directly.
	 */
	ArrayList pageList;	
	/**
	 * Delete icons from the last grid build, kept so onDestroy can detach their drawables.
	 */
	ArrayList deleteButtons;			
	
	private LinearLayout pageTipLayout = null;
	private LinearLayout editTipsLayout = null;
	private ImageView arrowImage = null;
	
	RelativeLayout normalTitleLayout;
	RelativeLayout editTitleLayout;
	private RelativeLayout cameraBtnLayout;
	private ImageView cameraImage;
	private TextView titleText;
	private RelativeLayout playLayout;

	private ImageView backgroundWhiteImage;
	private ImageView titlePaperScrapImage;
	private RelativeLayout titleLayout;
	
	/**
	 * replacingPage and selectedPageIndex describe a pending image replacement; setEditMode clears
	 * both, and -1 means no page is selected.
	 */
	boolean replacingPage = false;
	int selectedPageIndex = -1;
	int projectIndex = -1;
	
	private BitmapDrawable titleBackgroundDrawable = null;
	
	/**
	 * Set when edit mode is visible while returning from another screen or from a cancelled
	 * result, so that the grid is redrawn in edit mode and the long-press tip is skipped; onResume
	 * clears it at its end.
	 */
	private boolean editModeActive = false;
	/**
	 * Lets the long-press tip appear at most once for each instance of this activity.
	 */
	private boolean longPressTipPending = true;
	
	final void loadProject() {
		projectIndex = ISApp.currentProjectIndex;
		// If the index is invalid or the project has no page list, pageList keeps its previous
		// contents.
		if(ProjectManager.isValidProject(projectIndex)) {
			String projectTitle = ProjectManager.getInstance().getProjects().get(projectIndex).getTitle();
			if (!StringUtils.isBlank(projectTitle)) {
				titleText.setText(projectTitle);
			}

			if (ProjectManager.getInstance().getProjects().get(projectIndex).getPages() != null) {
				pageList = ProjectManager.getInstance().getProjects().get(projectIndex).getPages();
			}
		}
		// Returning from another screen while in edit mode keeps the grid draggable on redraw.
		if (!editModeActive && editTitleLayout.getVisibility() == View.VISIBLE) {
			editModeActive = true;
		}
		refreshPageGrid(editModeActive);
	}
	
	
	/**
	 * Each dialog button gets a listener that holds this activity and the dialog; the camera and
	 * album listeners also get actionMode.
	 */
	void showPhotoChoiceDialog(int actionMode) {

		CameraSelectDialog mCameraSelectDialog = new CameraSelectDialog(this);
		mCameraSelectDialog.show();
		
		Button btnDlgCamera = (Button) mCameraSelectDialog
				.findViewById(R.id.btn_dialog_camera);
		Button btnDlgAlbum = (Button) mCameraSelectDialog
				.findViewById(R.id.btn_dialog_album);
		Button btnDlgCancel = (Button) mCameraSelectDialog
				.findViewById(R.id.btn_dialog_cancel);

		btnDlgCamera.setOnClickListener(new AddPageClickListener(this,actionMode, mCameraSelectDialog));

		btnDlgAlbum.setOnClickListener(new CapturePageClickListener(this,actionMode, mCameraSelectDialog));

		btnDlgCancel.setOnClickListener(new DismissDialogClickListener(this,mCameraSelectDialog));

	}
	
	void openEditingPage(int pageIndex) {
		// The indices are stored both globally and in the bundle passed to the editing screen.
		ISApp.currentProjectIndex = projectIndex;
		ISApp.currentPageIndex = pageIndex;
		Bundle bPage = new Bundle();
		bPage.putInt("pageIndex", pageIndex);
		bPage.putInt("projectIndex", projectIndex);
		ActivityLauncher.startActivity(this, EditingPageActivity.class, bPage);
	}
	
	/**
	 * Draw pages on gridView
	 * 
	 * @param mode whether the grid is shown in edit mode
	 */
	void refreshPageGrid(boolean mode) {		
		// The grid is rebuilt from scratch each time, so delete icons from the previous build are
		// dropped first.
		deleteButtons.clear();
		gridView.clear();
		gridView.setDragging(mode);
		
		if(pageList != null) {
			for (int i = 0; i < pageList.size(); ++i) {
				Page page = (Page) pageList.get(i);
				// Null pages are skipped, so when the list holds nulls, grid positions no longer
				// match list indices.
				if (page == null) {
					continue;
				}
				
				View v = LayoutInflater.from(activityContext).inflate(
						R.layout.dragview_item_page, null);
				if (v != null) {
					ImageView imgPage = (ImageView) v.findViewById(R.id.img_page);
					ImageView imgDelete = (ImageView) v.findViewById(R.id.img_delete);
					deleteButtons.add(imgDelete);
					ImageView imgSelectedFrame = (ImageView) v.findViewById(R.id.img_select_frame);
					TextView txtPageTitle = (TextView) v.findViewById(R.id.txt_page_title);			

					// Delete icons are shown and clickable only while the grid is in drag (edit)
					// mode.
					if(gridView.isDragging()) {
						imgDelete.setVisibility(View.VISIBLE);
						imgDelete.setOnClickListener(new RemovePageClickListener(this));
					} else {
						imgDelete.setVisibility(View.INVISIBLE);
						imgSelectedFrame.setVisibility(View.INVISIBLE);
					}
					
					imgPage.setImageBitmap(page.loadThumbnail());
					txtPageTitle.setText(page.getTitle());
					txtPageTitle.setTextColor(activityContext.getResources().getColor(R.color.black));
					
					gridView.addView(v);
				}			
			}			
		}		
		gridView.invalidate();		
		
		{
			// Items are arranged once, after every view has been added.
			gridView.arrangeItems(mode);						
		}
		// An empty list shows the tip and hides play; a null list leaves both views as they were.
		if(pageList != null){
			if(pageList.size() <= 0){	
				pageTipLayout.setVisibility(View.VISIBLE);
				playLayout.setVisibility(View.INVISIBLE);
			} else {
				pageTipLayout.setVisibility(View.GONE);
				playLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	final void updateCameraButton() {
		// In edit mode the camera acts as "recapture" only when exactly one page is selected; with
		// 0 or 2 or more selected it is hidden.
		if(editTitleLayout.getVisibility() == View.VISIBLE) {
			if(selectedPageCount == 1) {
				cameraBtnLayout.setVisibility(View.VISIBLE);
				cameraImage.setBackgroundResource(R.drawable.btn_camera_recapture_icon);
			} else if(selectedPageCount >= 2) {
				cameraBtnLayout.setVisibility(View.GONE);
			}else {
				cameraBtnLayout.setVisibility(View.GONE);
			}
		} else {
			// Outside edit mode the button always shows the plain camera icon for adding a page.
			cameraBtnLayout.setVisibility(View.VISIBLE);
			cameraImage.setBackgroundResource(R.drawable.btn_camera_icon);
		}
	}
	
	final void setEditMode(boolean enable) {
		
		// Any pending replacement is cancelled whether edit mode is being entered or left.
		replacingPage = false;		
		selectedPageIndex = -1;

		if (enable) {
			selectedPageCount = 0;		
			normalTitleLayout.setVisibility(View.GONE);
			editTitleLayout.setVisibility(View.VISIBLE);		
			editTipsLayout.setVisibility(View.VISIBLE);
			arrowImage.setVisibility(View.GONE);
		} else {
			arrowImage.setVisibility(View.VISIBLE);
			editTipsLayout.setVisibility(View.GONE);
			
			editTitleLayout.setVisibility(View.GONE);
			normalTitleLayout.setVisibility(View.VISIBLE);			
			// Leaving edit mode resets the grid, redraws it undraggable and re-prepares files for
			// the changed project.
			gridView.reset();
			refreshPageGrid(false);
			
			Bootstrap.prepareFiles();
		}
		
		updateCameraButton();
	}

	
	private void deleteSelectedPages() {		
		if(!ProjectManager.isValidProject(projectIndex)) {
			return;
		}
		
		// The selected indices are collected first, so that removals during the scan cannot skip
		// pages.
		ArrayList<Integer> ary = new ArrayList<Integer>();
		for (int i = 0; i < ProjectManager.getInstance().getProjects().get(projectIndex).getPageCount(); i++) {
			if (ProjectManager.getInstance().getProjects().get(projectIndex).getPages().get(i).isSelected()) {
				ary.add(i);
			}
		}
		// each removal shifts the following pages one index to the left
		int offset = 0;
		for (int i = 0; i < ary.size(); i++) {
			int pageIndex = ary.get(i);
			// Example: with 5 pages and indices 1 and 3 selected, page 1 is removed (offset 0),
			// then 3-1=2 is removed, which is the page that started at 3. An index that is no
			// longer below the current count is skipped.
			if (pageIndex - offset < ProjectManager.getInstance().getProjects().get(projectIndex).getPageCount()) {
				ProjectManager.getInstance().getProjects().get(projectIndex).removePage(pageIndex - offset);
				offset++;
			}
		}
		refreshPageGrid(false);
		
		Bootstrap.prepareFiles();
		
		selectedPageCount = 0;
	}
		
	private void addPage() {
		if(!ProjectManager.isValidProject(projectIndex)) {
			return;
		}
		
		Page page = new Page();
		page.setPageId(newPagePath);
		// The title number comes from the project's last index, e.g. 7 gives the page_msg string
		// followed by 7.
		int titleNumber = ProjectManager.getInstance().getProjects().get(projectIndex).getLastIndex();
		// restart the page numbering once it exceeds 65535
		if(titleNumber > 65535) {
			titleNumber = 1;
			ProjectManager.getInstance().getProjects().get(projectIndex).setLastIndex(titleNumber);
		}
		page.setTitle(getString(R.string.page_msg) + titleNumber);
		page.setFileName(newPagePath);		
		// The page is placed in the project's folder, keyed by the project id.
		page.setFolderName(ProjectManager.getInstance().getProjects().get(projectIndex).getProjectId());
		ProjectManager.getInstance().getProjects().get(projectIndex).addPage(page);
		
		refreshPageGrid(false);
		
		Bootstrap.prepareFiles();
		
		com.umeng.analytics.MobclickAgent.onEvent(this, "addPage");
	}
	
	private void cancelEdit() {
		// The grid is redrawn in normal mode first; if edit mode was visible, setEditMode then
		// resets the selection and redraws again.
		refreshPageGrid(false);
		if (editTitleLayout.getVisibility() == View.VISIBLE) {
			setEditMode(false);
		}
	}
	
	void takePhoto() {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(FileUtils.createFileIfAbsent(cameraPhotoFileName)));
		// Request code 3 sends the result to onActivityResult, which forwards the photo to
		// cropping.
		startActivityForResult(intent, 3);
	}
	
	void pickFromAlbum() {
		// The picker is asked to crop at a 2:3 aspect ratio into a 400x600 JPEG written to
		// cropSourcePath; the old crop file is deleted before createFile is called for it.
		Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 2);
		intent.putExtra("aspectY", 3);
		intent.putExtra("outputX", 400);
		intent.putExtra("outputY", 600);
		intent.putExtra("noFaceDetection", true);
		FileUtils.deleteFileByPath(cropSourcePath);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(FileUtils.createFile(cropSourcePath)));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data)
	{			
		// On cancel or failure, nothing changes, but edit mode is remembered so that onResume
		// redraws the grid in edit mode.
		if (Activity.RESULT_OK != resultCode) {
			if (editTitleLayout.getVisibility() == View.VISIBLE) {
				editModeActive = true;
			}
			return;
		}

		switch (requestCode) {
		case 3:
			// crop the photo just taken by the camera
			Intent intent = new Intent("com.android.camera.action.CROP");
			// The old crop output is removed first, so that request 2 reads only what this crop
			// writes.
			FileUtils.deleteFileByPath(cropSourcePath);
			intent.setDataAndType(Uri.fromFile(FileUtils.createFileIfAbsent(cameraPhotoFileName)),"image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 2);			
			intent.putExtra("aspectY", 3);
			intent.putExtra("outputX", 400);
			intent.putExtra("outputY", 600);
            intent.putExtra("noFaceDetection", true);
			intent.putExtra("return-data", false);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(FileUtils.createFile(cropSourcePath)));
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			
			startActivityForResult(intent, 2);
			break;
	
		case 1:
			// Replacement needs all of these: no new-page path, a target page path, a crop source,
			// and a pending replace.
			if (StringUtils.isBlank(newPagePath) && !StringUtils.isBlank(pagePath)
					&& !StringUtils.isBlank(cropSourcePath) && replacingPage) {
				// replace the image of the selected page
				FileUtils.deleteFileByPath(pagePath);
				// The crop is scaled to 400, written over the page image, and then the page image
				// is scaled to 150 for the thumbnail.
				Bitmap pageB = BitmapUtils.decodeFileScaled(cropSourcePath, 400);
				BitmapUtils.saveAsJpeg(pageB, pagePath);
				BitmapUtils.recycleBitmap(pageB);
				
				Bitmap pageThumbnailB = BitmapUtils.decodeFileScaled(pagePath, 150);
				if (pageThumbnailB != null) {
					BitmapUtils.saveAsJpeg(pageThumbnailB, FileUtils.getThumbnailPath(pagePath));
					BitmapUtils.recycleBitmap(pageThumbnailB);
					if(ProjectManager.isValidProject(projectIndex) && ProjectManager.isValidPage(projectIndex, selectedPageIndex)) {
						// Clearing the page's cached thumbnail lets refreshPageGrid load the newly
						// written one.
						ProjectManager.getInstance().getProjects().get(projectIndex).getPages().get(selectedPageIndex).clearThumbnailCache();
					}
					// If the thumbnail decode fails, the grid is not redrawn, but edit mode is
					// still left below.
					refreshPageGrid(false);
				}
				if (editTitleLayout.getVisibility() == View.VISIBLE) {
					setEditMode(false);
				}
				break;
			}
			
			// The file is decoded before it is deleted because it is both the source and the
			// destination of the rescale.
			Bitmap cropB = BitmapUtils.decodeFileScaled(cropSourcePath, 400);
			FileUtils.deleteFileByPath(cropSourcePath);
			BitmapUtils.saveAsJpeg(cropB,cropSourcePath);		
			BitmapUtils.recycleBitmap(cropB);
			
			Bitmap thumbnailB = BitmapUtils.decodeFileScaled(cropSourcePath, 150);
			if (thumbnailB != null) {
				BitmapUtils.saveAsJpeg(thumbnailB,FileUtils.getThumbnailPath(cropSourcePath));
				BitmapUtils.recycleBitmap(thumbnailB);
				// A page is added only when a thumbnail could be decoded from the rescaled file.
				addPage();
			}
			break;	
		
		case 2:
				
			Bitmap cropB2 = BitmapUtils.decodeFileScaled(cropSourcePath, 400);
			FileUtils.deleteFileByPath(cropSourcePath);
			BitmapUtils.saveAsJpeg(cropB2,cropSourcePath);		
			BitmapUtils.recycleBitmap(cropB2);
			
			Bitmap thumbnailB2 = BitmapUtils.decodeFileScaled(cropSourcePath, 150);
			if (thumbnailB2 != null) {
				BitmapUtils.saveAsJpeg(thumbnailB2,FileUtils.getThumbnailPath(cropSourcePath));
				BitmapUtils.recycleBitmap(thumbnailB2);
				
				// A replacement clears the selected page's cached thumbnail and leaves edit mode;
				// the fields are reset again in case cancelEdit did not call setEditMode.
				if (replacingPage) {
					if(ProjectManager.isValidProject(projectIndex) && ProjectManager.isValidPage(projectIndex, selectedPageIndex)) {
						ProjectManager.getInstance().getProjects().get(projectIndex).getPages().get(selectedPageIndex).clearThumbnailCache();
					}
					cancelEdit();
					
					selectedPageIndex = -1;
					replacingPage = false;
				} else {
					addPage();					
				}				
			}			
			break;
		// This request only redraws the grid and leaves edit mode.
		case 4:
			cancelEdit();
			break;
		default:
			break;
		}	
	}	
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btn_play:
		case R.id.layout_play:
			
			ISApp.currentProjectIndex = projectIndex;
			// Playback always starts from the first page.
			ISApp.currentPageIndex = 0;
			Bundle bPlayer = new Bundle();
			bPlayer.putInt("pageIndex", 0);
			bPlayer.putInt("projectIndex", projectIndex);
			ActivityLauncher.startActivity(this, PlayActivity.class,bPlayer);
			break;		
		case R.id.btn_back:			
			finish();
			break;	
			
		case R.id.layout_txt_title:
		case R.id.txt_title:
			// The project name can be edited only outside edit mode.
			if (editTitleLayout.getVisibility() != View.VISIBLE) {
				Bundle bProject = new Bundle();
				bProject.putBoolean("editProjectName", true);
				bProject.putInt("projectIndex", projectIndex);
				ActivityLauncher.startActivity(this, EditingNameActivity.class,bProject);
			}
			break;
			
		case R.id.layout_camera:
		case R.id.btn_camera:
						
			// Outside edit mode, adding is refused once the project has 49 pages; in edit mode the
			// dialog is always offered, for recapture.
			if (editTitleLayout.getVisibility() != View.VISIBLE && ProjectManager.isValidProject(projectIndex) && ProjectManager.getInstance().getProjects().get(projectIndex).getPageCount() >= 49) {
				ToastPoster.postToastText(this, getString(R.string.page_max_msg));	
			} else {
				showPhotoChoiceDialog(0);
			}
			break;
			
		case R.id.btn_confirm:
			setEditMode(false);
			break;
			
		case R.id.layout_delete:
		// The selected pages are removed before edit mode is left, because setEditMode redraws the
		// grid.
		case R.id.btn_delete:			
			deleteSelectedPages();
			setEditMode(false);
			break;
			
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		setContentView(R.layout.activity_pages);
		
		backgroundWhiteImage = (ImageView) findViewById(R.id.img_backround_white);
		// The background and title images are loaded through BitmapCache, sized to the screen
		// width.
		backgroundWhiteImage.setImageBitmap(BitmapCache.loadResourceSized(getResources(), R.drawable.activity_background_white, ISApp.getInstance().screenWidth));
		
		titlePaperScrapImage = (ImageView) findViewById(R.id.img_title_paper_scrop);
		titlePaperScrapImage.setImageBitmap(BitmapCache.loadResourceSized(getResources(), R.drawable.activity_title_paper_scrap, ISApp.getInstance().screenWidth));

		titleBackgroundDrawable = new BitmapDrawable(BitmapCache.loadResource(getResources(), R.drawable.activity_title_background));
		titleLayout = (RelativeLayout) findViewById(R.id.layout_title);
		titleLayout.setBackgroundDrawable(titleBackgroundDrawable);

		pageTipLayout = (LinearLayout) findViewById(R.id.layout_page_tip);
		editTipsLayout = (LinearLayout) findViewById(R.id.layout_edit_tips);
		arrowImage = (ImageView) findViewById(R.id.img_arrow);

		normalTitleLayout = (RelativeLayout) findViewById(R.id.layout_normal_title);
		editTitleLayout = (RelativeLayout) findViewById(R.id.layout_edit_title);
		cameraBtnLayout =  (RelativeLayout) findViewById(R.id.layout_camera_btn);
		cameraImage =  (ImageView) findViewById(R.id.img_camera);
		titleText = (TextView) findViewById(R.id.txt_title);
		playLayout = (RelativeLayout) findViewById(R.id.layout_play);

		gridView = (DraggableGridView)findViewById(R.id.gridview_pages);		
		gridView.setListener(new PagesDragListener(this));
		gridView.setOnItemClickListener(new PagesGridClickListener(this));
		// Starting with empty lists lets refreshPageGrid and onDestroy run before any project has
		// loaded.
		pageList = new ArrayList();
		deleteButtons = new ArrayList();

	}
	
	/**
	 * Handed to Bootstrap.start when no projects are loaded yet after a restore.
	 */
	private Handler dataHandler = new PagesHandler(this); 
	private AdapterView.OnItemClickListener pageItemClickListener = new PagesItemClickListener(this);
	
	@Override
	protected void onDestroy() {
		super.onDestroy();	
		
		// Releases the grid and detaches drawable callbacks, then clears BitmapCache's resource
		// cache and requests a GC.
		gridView.release();
		gridView = null;
		
		for (int i = 0; i < deleteButtons.size(); i++) {
			ImageView imgDelete = (ImageView)deleteButtons.get(i);
			if (imgDelete != null && imgDelete.getDrawable() != null) {
				imgDelete.getDrawable().setCallback(null);
			}			
		}
		deleteButtons.clear();
		
		if (titleBackgroundDrawable != null) {
			titleBackgroundDrawable.setCallback(null);
			titleBackgroundDrawable = null;
		}
		
		BitmapCache.clearResourceCache();
		System.gc();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// In edit mode, back leaves edit mode and consumes the key; otherwise the activity
			// finishes and the event still goes to super.
			if (editTitleLayout.getVisibility() == View.VISIBLE) {
				setEditMode(false);
				return true;
			}
			finish();
			break;
	
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState){
		super.onRestoreInstanceState(savedInstanceState);
		
		// The project index must be restored into ISApp.currentProjectIndex before loadProject,
		// because loadProject reads it from there.
		ISApp.currentProjectIndex = savedInstanceState.getInt("projectIndex");

		// With no projects in memory after recreation, Bootstrap loads them asynchronously and
		// reports through dataHandler; otherwise the project is loaded directly.
		if (ProjectManager.getInstance().getProjectCount() <= 0) {
			Bootstrap.start(activityContext, this.dataHandler);
		} else {				
			loadProject();
		}
	   	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Because onRestoreInstanceState runs before onResume, the project may be loaded twice
		// after recreation, and each load rebuilds the grid.
		loadProject();	
		
		// The tip needs pages present, no edit mode carried over from the last screen, and that it
		// has not been shown yet.
		if (pageList != null 
				&& pageList.size() > 0 
				&& !editModeActive 
				&& longPressTipPending) {

			longPressTipPending = false;
			ToastPoster.postToastResource(this, R.string.long_press_edit_tip);
		}
		
		editModeActive = false;
	}

	@Override
	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		// Saved so onRestoreInstanceState can put the same project back into
		// ISApp.currentProjectIndex.
		outState.putInt("projectIndex", projectIndex);
		
	}
	
}

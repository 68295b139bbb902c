/*
 * Project list screen. onCreate loads the background bitmaps, sets up the XListView and its
 * adapter, and binds UpgradeService. If external storage is mounted, it also shows the loading
 * dialog and starts Bootstrap and a FetchTask, both of which report to uiHandler. ProjectsHandler
 * reacts to these results by dismissing the dialog, refreshing the list, or offering an upgrade.
 * Adding, deleting and opening projects go through small listener classes that call back into
 * updateProjectList, showLoading and openProject. The back key opens an exit confirmation.
 */
package com.torvivia.ideashow.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torvivia.ideashow.ISApp;
import com.torvivia.ideashow.R;
import com.torvivia.ideashow.adapter.ProjectListAdapter;
import com.torvivia.ideashow.adapter.ProjectListener;
import com.torvivia.ideashow.dialog.AddProjectDialog;
import com.torvivia.ideashow.dialog.DeleteProjectDialog;
import com.torvivia.ideashow.dialog.DialogHelper;
import com.torvivia.ideashow.dialog.SdcardWarningDialog;
import com.torvivia.ideashow.dialog.WaitingDialog;
import com.torvivia.ideashow.graphics.BitmapCache;
import com.torvivia.ideashow.loader.Bootstrap;
import com.torvivia.ideashow.loader.FetchTask;
import com.torvivia.ideashow.model.ProjectManager;
import com.torvivia.ideashow.service.UpgradeService;
import com.torvivia.ideashow.util.ActivityLauncher;
import com.torvivia.ideashow.util.AssetCopier;
import com.torvivia.ideashow.util.ToastPoster;
import com.torvivia.ideashow.view.XListView;
import com.torvivia.ideashow.wxapi.WXEntryActivity;

public class ProjectsActivity extends BaseActivity implements View.OnClickListener,
		ProjectListener {
	/**
	 * Shared by ProjectNameWatcher, EditNameWatcher and NameConfirmListener. It is mutable and
	 * static, so any change affects all three.
	 */
	public static int maxNameLength = 99;
	/**
	 * ShareTextWatcher's limit. ShareActivity has its own maxLength for the first counter value,
	 * so the two values must stay equal.
	 */
	public static int maxShareLength = 140;
	private Handler handler = null;
	private Dialog exitDialog = null;
	/**
	 * Created lazily by showLoading and reused after that. ProjectsHandler dismisses it when
	 * message 101 or 103 arrives.
	 */
	WaitingDialog loadingDialog = null;

	private LinearLayout tipLayout = null;

	/**
	 * Starts true and is cleared in onPause. ProjectsHandler only shows the upgrade prompt while
	 * this is true.
	 */
	boolean visible = true;
	private BitmapDrawable titleBackground = null;
	/**
	 * The same connection object is passed to bindService in onCreate and to unbindService in
	 * onDestroy.
	 */
	private ServiceConnection serviceConnection = new ProjectsServiceConnection(
			this);

	/**
	 * Receives the results of Bootstrap, FetchTask and DeleteTask on the UI thread.
	 */
	Handler uiHandler = new ProjectsHandler(this);

	private XListView listView;
	private ProjectListAdapter adapter;
	private ImageView backgroundImage;
	private ImageView titlePaperImage;
	private RelativeLayout titleLayout;

	/**
	 * Resets the adapter and loads it again from ProjectManager, then shows the empty-list tip
	 * when there are zero projects. tipLayout is null until onCreate finds it, so before that only
	 * the list is refreshed.
	 */
	final void updateProjectList() {
		adapter.init();
		adapter.setProjects(ProjectManager.getInstance().getProjects());
		adapter.notifyDataSetChanged();

		if (tipLayout != null) {
			if (ProjectManager.getInstance().getProjectCount() <= 0) {
				tipLayout.setVisibility(View.VISIBLE);
			} else {
				tipLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * A RemoteException from the app service goes to the caller. UpgradeConfirmListener catches
	 * it.
	 */
	public static void startDownload(String url, int fileSize)
			throws RemoteException {
		ISApp.getInstance().getAppService().upgrade(url, fileSize);
	}

	/**
	 * Only one waiting dialog is created. It cannot be closed by an outside touch, so it stays up
	 * until the work being waited on reports back.
	 */
	final void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = new WaitingDialog(this);
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		loadingDialog.show();
	}

	/**
	 * Also stores the index in ISApp.currentProjectIndex before launching PagesActivity with it under
	 * "projectIndex".
	 */
	final void openProject(int projectIndex) {
		ISApp.currentProjectIndex = projectIndex;
		Bundle params = new Bundle();
		params.putInt("projectIndex", projectIndex);
		ActivityLauncher.startActivity(this, PagesActivity.class, params);
	}

	/**
	 * ProjectListener callback. List item clicks reach openProject through this method too.
	 */
	public final void onProjectSelected(int position) {
		openProject(position);
	}

	/*
	 * Shows the confirmation dialog; the project is deleted in the listener
	 * of the dialog's delete button.
	 */
	public final void showDeleteDialog(int position) {

		// The button is looked up only after show(), once the dialog has been created.
		final DeleteProjectDialog deleteDialog = new DeleteProjectDialog(this);
		deleteDialog.show();
		Button deleteButton = (Button) deleteDialog
				.findViewById(R.id.btn_dialog_delete);
		deleteButton.setOnClickListener(new DeleteConfirmListener(this,
				position, deleteDialog));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_add:
		case R.id.btn_add:
			// With 26 or more projects, only a toast is shown and no dialog opens.
			if (ProjectManager.getInstance().getProjectCount() >= 26) {
				ToastPoster.postToastText(this,
						getString(R.string.project_max_msg));
				break;
			}

			final AddProjectDialog addDialog = new AddProjectDialog(this);
			addDialog.showAnimated();
			final EditText nameEdit = (EditText) addDialog
					.findViewById(R.id.edit_project_name);
			Button cancelButton = (Button) addDialog
					.findViewById(R.id.btn_dialog_cancel);
			Button confirmButton = (Button) addDialog
					.findViewById(R.id.btn_dialog_confirm);

			// The watcher trims over-long names while the user types. NameConfirmListener checks
			// the name again on confirm.
			nameEdit.addTextChangedListener(new ProjectNameWatcher(this,
					nameEdit));
			cancelButton.setOnClickListener(new NameCancelListener(this,
					nameEdit, addDialog));
			confirmButton.setOnClickListener(new NameConfirmListener(this,
					nameEdit, addDialog));

			break;
		case R.id.layout_setting:
		case R.id.btn_setting:
			// Both bitmap caches are emptied before the settings screen is started.
			BitmapCache.clearResourceCache();
			BitmapCache.clearScaledCache();
			ActivityLauncher.startActivity(this, WXEntryActivity.class, null);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_projects);

		// The analytics event is sent only once while the flag is set, because the flag is cleared
		// straight away.
		if (ISApp.getInstance().isInitialized) {
			ISApp.getInstance().isInitialized = false;
			com.umeng.analytics.MobclickAgent.onEvent(this, "enterProjectList");
		}

		// These images are loaded scaled to the screen width.
		backgroundImage = (ImageView) findViewById(R.id.img_backround_white);
		backgroundImage
				.setImageBitmap(BitmapCache.loadResourceSized(this.getResources(),
						R.drawable.activity_background_white,
						ISApp.getInstance().screenWidth));

		titlePaperImage = (ImageView) findViewById(R.id.img_title_paper_scrop);
		titlePaperImage
				.setImageBitmap(BitmapCache.loadResourceSized(this.getResources(),
						R.drawable.activity_title_paper_scrap,
						ISApp.getInstance().screenWidth));

		titleBackground = new BitmapDrawable(BitmapCache.loadResource(
				this.getResources(), R.drawable.activity_title_background));
		titleLayout = (RelativeLayout) findViewById(R.id.layout_title);
		titleLayout.setBackgroundDrawable(titleBackground);

		listView = (XListView) findViewById(R.id.list_projects);
		adapter = new ProjectListAdapter();
		adapter.setListener(this);

		tipLayout = (LinearLayout) findViewById(R.id.layout_project_tip);
		listView.setAdapter(adapter);

		// Header and footer are set up after the adapter has been attached.
		listView.initHeader();
		listView.initFooter();
		listView.setOnItemClickListener(new ProjectClickListener(this));
		listView.setOnItemLongClickListener(new ProjectLongClickListener(this));

		bindService(new Intent(ISApp.getInstance(), UpgradeService.class),
				serviceConnection, Context.BIND_AUTO_CREATE);

		// Without mounted storage, the user sees a warning that cannot be cancelled. Its confirm
		// button is handled by ProjectsClickListener, and no loading or fetching starts.
		if (!ISApp.getInstance().isExternalStorageMounted()) {
			if (!ISApp.getInstance().isExternalStorageMounted()) {
				SdcardWarningDialog warningDialog = new SdcardWarningDialog(this);
				warningDialog.setCancelable(false);
				warningDialog.show();

				Button confirmButton = (Button) warningDialog
						.findViewById(R.id.btn_dialog_confirm);
				confirmButton
						.setOnClickListener(new ProjectsClickListener(this));
			}
		} else {
			// The loading dialog is shown first, so it is already up when uiHandler gets 101 or
			// 103 and dismisses it.
			showLoading();
			Bootstrap.start(this, this.uiHandler);

			new FetchTask(this, this.uiHandler)
					.execute(0);
		}

		// Runs whichever storage branch was taken.
		AssetCopier.copyQrCodeImage(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(serviceConnection);

		if (titleBackground != null) {
			// Removes the drawable's reference back to the title view it is drawn in.
			titleBackground.setCallback(null);
		}

		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// If the exit dialog is already showing, the break passes the key on to
			// super.onKeyDown.
			if (exitDialog != null && exitDialog.isShowing()) {
				break;
			}
			// Any other dialog opened through DialogHelper is closed before the exit dialog
			// appears.
			DialogHelper.dismissDialog();
			if (exitDialog != null) {
				exitDialog.show();
			} else {
				exitDialog = DialogHelper.showDialog(this,
						getString(R.string.exit),
						getString(R.string.exit_msg),
						getString(R.string.btn_confirm),
						getString(R.string.btn_cancel),
						new ExitConfirmListener(this));
				// Removes any key listener on the exit dialog, so the back key acts there by
				// default.
				exitDialog.setOnKeyListener(null);
			}
			// Consuming the back key keeps the activity from finishing. Exit happens only through
			// ExitConfirmListener.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		visible = false;
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// After state is restored, Bootstrap is started again with BaseActivity's activityContext.
		Bootstrap.start(activityContext, uiHandler);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes on every return to this screen, so changes made in PagesActivity or by a
		// delete are shown.
		updateProjectList();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}

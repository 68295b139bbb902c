/*
 * Edits either a project title or a page title, chosen by the "editProjectName" extra, with the
 * target taken from the "projectIndex" and "pageIndex" extras. onResume reads the extras once and
 * fills the title bar and the input with the stored title. Confirming validates the typed name,
 * writes it into the ProjectManager model, calls Bootstrap.prepareFiles(), hides the keyboard and
 * closes. The -1 index defaults double as a "not loaded yet" marker.
 */
package com.torvivia.ideashow.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivia.ideashow.ISApp;
import com.torvivia.ideashow.R;
import com.torvivia.ideashow.graphics.BitmapCache;
import com.torvivia.ideashow.loader.Bootstrap;
import com.torvivia.ideashow.model.ProjectManager;
import com.torvivia.ideashow.util.StringUtils;
import com.torvivia.ideashow.util.ToastPoster;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 名称编辑类，负责实现项目名称以及页面名称的编辑动作
 */
public class EditingNameActivity extends BaseActivity implements View.OnClickListener {

	/** 编辑区EditText */
	EditText projectNameInput;	
	private TextView titleText;									/** 标题文本 */
	
	/** Background */
	private ImageView backgroundView;
	private ImageView paperScrapView;      	
	private RelativeLayout titleLayout;							/** 标题图片层 */

	private int projectIndex = -1;								/** 项目索引 */
	private int pageIndex = -1;									/** 页面索引 */
	/**
	 * True by default, matching the extra's default, so a missing flag means the project title is
	 * edited.
	 */
	private boolean editingProjectName = true;					/** 编辑工程名或页面名的标志 */
	
	/** 标题背景 */
	private BitmapDrawable titleDrawable = null;				

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.btn_dialog_confirm:
			String projectName = projectNameInput.getText().toString();
			// A blank name is ignored without a message and the screen stays open.
			if (!StringUtils.isBlank(projectName)) {

				// 屏蔽特殊字符
				String regEx="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
				Pattern p = Pattern.compile(regEx);
				Matcher m = p.matcher(projectName);

				// find() rejects the name if any single character is in the set: "a.b" fails on
				// the dot, while "Plan A" passes because the space is not listed.
				if (m.find()) {
					ToastPoster.postToastResource(this, R.string.special_text_msg);
					return;
				}
				
				// Length is measured after trimming, so surrounding spaces do not count, yet the
				// untrimmed text is what gets stored.
				if (projectName.trim().length() > ProjectsActivity.maxNameLength) {
					ToastPoster.postToastResource(this, R.string.name_max_length);
					return;
				}
				// If the indices do not point at an existing project or page, nothing is renamed,
				// but the screen still calls prepareFiles and closes.
				if (editingProjectName) {
					if (ProjectManager.isValidProject(projectIndex)) {
						ProjectManager.getInstance().getProjects().get(projectIndex).setTitle(projectName);
					}
				} else {
					if (ProjectManager.isValidProject(projectIndex) && ProjectManager.isValidPage(projectIndex, pageIndex)) {
						ProjectManager.getInstance().getProjects().get(projectIndex).getPages().get(pageIndex).setTitle(projectName);
					}
				}
				Bootstrap.prepareFiles();
				InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(projectNameInput.getWindowToken(), 0);
				this.finish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_name);
		
		// 设置背景
		backgroundView = (ImageView) findViewById(R.id.img_backround_white);
		backgroundView.setImageBitmap(BitmapCache.loadResourceSized(getResources(), R.drawable.activity_background_white, ISApp.getInstance().screenWidth));      	
				
		paperScrapView = (ImageView) findViewById(R.id.img_title_paper_scrop);
		paperScrapView.setImageBitmap(BitmapCache.loadResource(getResources(), R.drawable.activity_title_paper_scrap));
		
		// 设置标题
		titleDrawable = new BitmapDrawable(BitmapCache.loadResource(getResources(), R.drawable.activity_title_background));
		titleLayout = (RelativeLayout) findViewById(R.id.layout_title);
		titleLayout.setBackgroundDrawable(titleDrawable);
		
		// 获取输入框并监听其输入事件
		projectNameInput = (EditText) findViewById(R.id.edit_project_name);
		titleText = (TextView) findViewById(R.id.txt_title);
		// EditNameWatcher receives this activity and observes every change to the input.
		projectNameInput.addTextChangedListener(new EditNameWatcher(this));		
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (titleDrawable != null) {
			titleDrawable.setCallback(null);
			titleDrawable = null;
		}
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 本方法获取传递过来的项目信息和页面索引信息，来进行初始化设置
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Intent intent = getIntent();
		// The stored title is loaded on the first resume only, so a return to this screen keeps the
		// user's unsaved edits.
		if (intent != null && projectIndex == -1) {
			editingProjectName = intent.getBooleanExtra("editProjectName", true);
			if (editingProjectName) {
				// If the extra is absent, projectIndex stays -1, so the load is tried again on
				// each later resume and the input keeps its layout default.
				projectIndex = intent.getIntExtra("projectIndex", -1);
				if (ProjectManager.isValidProject(projectIndex)) {
					String title = ProjectManager.getInstance().getProjects().get(projectIndex).getTitle();
					// A blank stored title leaves both the title bar and the input as the layout
					// defines them.
					if (!StringUtils.isBlank(title)) {
						titleText.setText(title);
						projectNameInput.setText(title);
						// Places the cursor after the last character so typing appends to the
						// loaded title.
						projectNameInput.setSelection(title.length());
					}
				}
			} else {
				projectIndex = intent.getIntExtra("projectIndex", -1);
				pageIndex = intent.getIntExtra("pageIndex", -1);
				if (ProjectManager.isValidProject(projectIndex) && ProjectManager.isValidPage(projectIndex, pageIndex)) {
					String title = ProjectManager.getInstance().getProjects().get(projectIndex).getPages().get(pageIndex).getTitle();
					if (!StringUtils.isBlank(title)) {
						titleText.setText(title);
						projectNameInput.setText(title);
						projectNameInput.setSelection(title.length());
					}
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}

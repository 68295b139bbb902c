/*
 * Lets the user pick the page an element links to, from a grid of the project's pages. The
 * "projectIndex", "pageIndex" and "element" extras are read on every resume. When they name an
 * existing element, the grid dims the element's own page and selects the page its link points to.
 * Grid clicks go to LinkItemClickListener, which is handed this activity; the cancel button and
 * Back only close the screen.
 */
package com.torvivia.ideashow.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torvivia.ideashow.ISApp;
import com.torvivia.ideashow.R;
import com.torvivia.ideashow.adapter.PageGridAdapter;
import com.torvivia.ideashow.graphics.BitmapCache;
import com.torvivia.ideashow.model.ProjectManager;
import com.torvivia.ideashow.util.ToastPoster;

/**
 * 链接页面控制类，负责实现链接选择的各种操作。
 */
public class LinktoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Package-private, so other classes in this package can read the chosen indices.
	 */
	int projectIndex = -1;							/** 项目索引 */
	int pageIndex = -1;								/** 页面索引 */
	int elementIndex = -1;							/** 元素索引 */

	/** 背景 */
	private ImageView backgroundView;
	private RelativeLayout titleLayout;				/** 标题图片层 */
	
	private GridView gridView;						/** 网格布局 */
	private PageGridAdapter adapter;				/** 网格布局适配器 */
	
	private BitmapDrawable titleDrawable = null;	/** 标题图片 */

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;

		default:
			break;
		}
	}
	
	/** 网格单击监听器 */
	private AdapterView.OnItemClickListener itemClickListener = new LinkItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_linkto);

		// 设置背景
		backgroundView = (ImageView) findViewById(R.id.img_backround_white);
		backgroundView.setImageBitmap(BitmapCache.loadResourceSized(getResources(), R.drawable.activity_background_white, ISApp.getInstance().screenWidth));
		
		// 设置标题
		titleDrawable = new BitmapDrawable(BitmapCache.loadResource(getResources(), R.drawable.activity_title_background));
		
		titleLayout = (RelativeLayout) findViewById(R.id.layout_title);
		titleLayout.setBackgroundDrawable(titleDrawable);

		// 网格视图
		gridView = (GridView) findViewById(R.id.gridview_pages);
		adapter = new PageGridAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(itemClickListener);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		backgroundView = null;
		titleLayout = null;
		adapter.reset();
		adapter = null;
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
			finish();			
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 本方法获取传递过来的项目信息、页面信息和元素信息，来进行初始化设置
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Intent intent = getIntent();
		if (intent != null) {
			projectIndex = intent.getIntExtra("projectIndex", -1);
			pageIndex = intent.getIntExtra("pageIndex", -1);
			elementIndex = intent.getIntExtra("element", -1);
			// 高亮显示链接所指示的页面
			if (ProjectManager.isValidElement(projectIndex, pageIndex, elementIndex)) {
				String linkPageId = ProjectManager.getInstance().getProjects().get(projectIndex).getPages().get(pageIndex).getElements().get(elementIndex).getLinkPageId();
				// The link is stored as a page id, so it is mapped back to a position in the
				// project's page list for the grid.
				int linkedPageIndex = ProjectManager.getInstance().getProjects().get(projectIndex).findPageIndex(linkPageId);
				adapter.setDimmedPosition(pageIndex);
				adapter.setSelectedPosition(linkedPageIndex);
			}
		}
		// Pages are cleared before refilling, so a resume never shows a stale list, and an invalid
		// project leaves the grid empty.
		adapter.clearPages();
		if (ProjectManager.isValidProject(projectIndex)) {
			adapter.setPages(ProjectManager.getInstance().getProjects().get(projectIndex).getPages());
			// With at most one page there is no other page to pick, so a toast says so.
			if (ProjectManager.getInstance().getProjects().get(projectIndex).getPageCount() <= 1) {
				ToastPoster.postToast(this, this.getString(R.string.linkto_page_empty));
			}
		}
		// Called unconditionally so the grid redraws even after clearPages alone.
		adapter.notifyDataSetChanged();
	}
	
}

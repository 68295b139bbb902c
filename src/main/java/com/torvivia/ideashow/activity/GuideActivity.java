/*
 * Shows five swipeable guide pages, each built from a decoded image. Each page gets one indicator
 * view, added to the indicator strip in the same order, so pageViews and guideViews share indices.
 * Only the fifth page shows the begin button; pressing it opens ProjectsActivity if PrefsHelper
 * reports a first run, and closes the guide either way. The decoded bitmaps are tracked in bitmaps
 * so onDestroy can recycle them after detaching the views.
 */
package com.torvivia.ideashow.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torvivia.ideashow.ISApp;
import com.torvivia.ideashow.R;
import com.torvivia.ideashow.adapter.ViewListPagerAdapter;
import com.torvivia.ideashow.graphics.BitmapCache;
import com.torvivia.ideashow.util.ActivityLauncher;
import com.torvivia.ideashow.util.BitmapUtils;
import com.torvivia.ideashow.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面类，负责实现引导页面的各种操作。
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener
{
	private ViewPager pager;					/** ViewPager */
	private LinearLayout pageContainer; 		/** 分页指示器 */
	private ImageView backgroundView;  			/** 背景图片层 */
	
	/**
	 * Holds only bitmaps that decoded successfully, in page order.
	 */
	private ArrayList bitmaps;  				/** 中间过渡临时bitmaps,最后需要全部回收 */
	private List guideViews; 					/** 翻页内容布局 */
	/**
	 * Package-private, so classes in this package, such as the page-change listener that is handed
	 * this activity, can reach the indicators.
	 */
	List pageViews; 							/** 页面指示器View */
	
	/**
	 * 创建一页引导页面
	 * 
	 * @param resId : 背景图像Id
	 * @param showButton : 是否显示"立即开始"按钮
	 * @return : 返回引导页布局对象
	 */
	private View createGuidePage(int resId, boolean showButton){
	    View view = getLayoutInflater().inflate(R.layout.pager_guide, null);
	    ImageView imageView = (ImageView) view.findViewById(R.id.img_guide);

	    Bitmap bitmap = BitmapUtils.decodeResource(getResources(), resId);
	    // A failed decode leaves the page without an image, and nothing is added for recycling.
	    if (bitmap != null) {
	    	imageView.setImageBitmap(bitmap);
	    	bitmaps.add(bitmap);
	    }
	  	
	    Button beginButton = (Button) view.findViewById(R.id.btn_begin);
	    beginButton.setVisibility(showButton ? View.VISIBLE : View.GONE);
	    return view;
	}
	  
	/**
	 * 添加新的页面号指示图标
	 * 
	 * @return : 返回,添加后的页面号指示图标布局
	 */
	private View addGuidePage(){
	    // Unlike the page view, the indicator is attached to pageContainer at once, so the strip
	    // grows by one view on each call.
	    View view = getLayoutInflater().inflate(R.layout.pager_guide_page, null);
	    pageContainer.addView(view);
	    return view;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_begin:
			// On a first run the guide leads on to the project list; otherwise it only closes.
			if (PrefsHelper.isFirstRun()) {
				ActivityLauncher.startActivity(this, ProjectsActivity.class, null);
				finish();
			} else {
				finish();
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);

    	// 设置背景
		backgroundView = (ImageView) findViewById(R.id.img_backround_black);
		backgroundView.setImageBitmap(BitmapCache.loadResourceSized(getResources(), R.drawable.activity_background_black, ISApp.getInstance().screenWidth));
    	
		pager = (ViewPager) findViewById(R.id.pager_guide);
		
    	// 获取保存图片序号的容器
		pageContainer = (LinearLayout)findViewById(R.id.layout_page);
		
		bitmaps = new ArrayList();
		
	    // 创建引导页面
	    guideViews = new ArrayList();
	    pageViews= new ArrayList();
	    
	    guideViews.add(createGuidePage(R.drawable.guide1, false));
	    pageViews.add(addGuidePage());
	    
	    guideViews.add(createGuidePage(R.drawable.guide2, false));
	    pageViews.add(addGuidePage());
	    
	    guideViews.add(createGuidePage(R.drawable.guide3, false));
	    pageViews.add(addGuidePage());
	    
	    guideViews.add(createGuidePage(R.drawable.guide4, false));
	    pageViews.add(addGuidePage());
	    
	    // Passing true shows the begin button on this last page only.
	    guideViews.add(createGuidePage(R.drawable.guide5, true));
	    pageViews.add(addGuidePage());
	    
	    // 高亮第一页
	    ((View) pageViews.get(0)).setEnabled(false);
	    
	    // 设置Adapter和PageChange监听器
	    pager.setAdapter(new ViewListPagerAdapter(guideViews));
	    pager.setOnPageChangeListener(new GuidePageChangeListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // ViewPager
        for (int i = 0; i < pager.getChildCount(); i++) {
        	View view = pager.getChildAt(i);
        	
        	if (view != null) {
        		view = null;
        	}
        }
        // The page views are detached first, so no view still in the pager draws a bitmap that is
        // recycled below.
        pager.removeAllViews();
        for (int i = 0; i < pager.getChildCount(); i++) {
        	View view = pager.getChildAt(i);
        	    
        	if (view != null) {
        		view = null;
        	}
        }
        
        // Page Container
        pageContainer.removeAllViews();
      
        // GuideViews
        for (int i = 0; i < guideViews.size(); i++) {
        	View view = (View) guideViews.get(i);
        	    
        	if (view != null) {
        		view = null;
        	}
        }
        guideViews.clear();

        // PageViews
        for (int i = 0; i < pageViews.size(); i++) {
        	View view = (View) pageViews.get(i);
        	    
        	if (view != null) {
        		view = null;
        	}
        }
        pageViews.clear();

        // 回收临时bitmaps
        for (int i = 0; i < bitmaps.size(); i ++) {
        	Bitmap bitmap = (Bitmap) bitmaps.get(i);
        	// Skips bitmaps already recycled, so none is recycled twice.
        	if (bitmap != null && !bitmap.isRecycled()) {
        		bitmap.recycle();
        		bitmap = null;
        	}
        }
        // Clearing drops the list's references so the recycled bitmaps can be collected.
        bitmaps.clear();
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
}

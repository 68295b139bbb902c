/*
 * Tracks guide pager changes by disabling the view in pageViews that matches the selected page and
 * enabling every other one. Scroll callbacks are ignored.
 */
package com.torvivia.ideashow.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final GuideActivity activity;

    GuidePageChangeListener(GuideActivity activity) {
        this.activity = activity;
	}

	@Override
	public final void onPageScrolled(int pageIndex, float offset, int offsetPixels) {

	}

	@Override
	public final void onPageSelected(int pageIndex) {
        // With 3 views and page 1 selected, view 1 is disabled and views 0 and 2 are enabled.
        int max=activity.pageViews.size();
		View view;
        for(int i=0;i<max;i++){
         view=(View)activity.pageViews.get(i);  
             if(i==pageIndex){
                 view.setEnabled(false);
             }else{   
             view.setEnabled(true);
            }  
         }  
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		
	}

}

/*
 * Serves a list of ready views to a ViewPager and uses each view itself as the page object.
 * Because of that, isViewFromObject is an identity check and destroyItem removes the object it is
 * given.
 */
package com.torvivia.ideashow.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

//the adapter for view pager control
public final class ViewListPagerAdapter extends PagerAdapter {
	private List views;
	public ViewListPagerAdapter(List views)
	{
		// Keeps the caller's list rather than a copy.
		this.views = views;
	}
	
	@Override
	public final int getCount() {
		return views != null? views.size() : 0;
	}

	@Override
	public final Object instantiateItem(View v, int position) {
		View view = (View) views.get(position);
		((ViewPager)v).addView(view);
		return view;
	}

	@Override
	public final void destroyItem(View v, int position, Object o) {
		((ViewPager)v).removeView((View) o);
	}
	
	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}

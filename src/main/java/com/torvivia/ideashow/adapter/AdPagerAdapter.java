/*
 * Builds one inflated ad page for each AdInfo up front and serves those fixed views to a
 * ViewPager. A page's image can come straight from a file path that ImageLoader returns at once.
 * Otherwise it arrives later through AdImageCallback and AdImageUpdater, which post back on this
 * adapter's handler. Clicks go to an AdClickListener, which reads this adapter's context and
 * activity when the tap happens.
 */
package com.torvivia.ideashow.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.torvivia.ideashow.ISApp;
import com.torvivia.ideashow.R;
import com.torvivia.ideashow.graphics.BitmapCache;
import com.torvivia.ideashow.api.config.ResourceConfig;
import com.torvivia.ideashow.net.data.ad.AdInfo;
import com.torvivia.ideashow.download.ImageLoader;
import com.torvivia.ideashow.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class AdPagerAdapter extends PagerAdapter {

	private LayoutInflater inflater ;
	Context context;
	Activity activity;
	private List ads;
	private List viewList = new ArrayList();
	/**
	 * This handler is created with no looper argument, so it posts to the looper of the thread
	 * that builds the adapter.
	 */
	Handler handler = new Handler();
	
	/**
	 * Every bitmap decoded for an ad page is added here, whether it came from the immediate path
	 * or the delayed one.
	 */
	List bitmaps; 
	
	public AdPagerAdapter(Activity activity, Context context, List ads) {
		this.ads = ads;
		this.activity = activity;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		
		bitmaps = new ArrayList();
		populateViews();
	}
	
	/**
	 * Appends one page view to viewList for each entry in ads. A null AdInfo still gets a page,
	 * but that page has no image and no click listener.
	 */
	private void populateViews()
	{
		if(ads != null)
		{
			for(Object o : ads)
			{
				AdInfo adInfo = (AdInfo) o;
				View layout = inflater.inflate(R.layout.layout_item_ad, null);

				viewList.add(layout);
				
				{
					AdViewHolder holder = new AdViewHolder(this);

					holder.image = (ImageView) layout.findViewById(R.id.img_ad);
					holder.progressBar = (ProgressBar)layout.findViewById(R.id.pgb_ad);
					
					if(adInfo != null)
					{
						String adImage = null;
						String imagePath = null;
						if(!StringUtils.isBlank(adInfo.imageUrl))
						{
							// Local resource roots are rewritten to the web resource root, and
							// full http URLs are used as they are. Any other prefix leaves adImage
							// null.
							if(adInfo.imageUrl.startsWith("/mnt/res.alpha.example"))
							{
								adImage = adInfo.imageUrl.replace("/mnt/res.alpha.example", ResourceConfig.SERVER_RESOURCE_ROOT_FOR_WEB);
							}
							else if(adInfo.imageUrl.startsWith("/mnt/res.beta.example/"))
							{
								adImage = adInfo.imageUrl.replace("/mnt/res.beta.example", ResourceConfig.SERVER_RESOURCE_ROOT_FOR_WEB);
							}
							else if(adInfo.imageUrl.startsWith("http://"))
							{
								adImage = adInfo.imageUrl;
							}
							
							imagePath = ImageLoader.loadImage(adImage, new AdImageCallback(this, holder));
						}
						
						// A blank path means the image is not ready yet, so the spinner stays
						// visible until AdImageUpdater hides it.
						if(StringUtils.isBlank(imagePath))
						{
							holder.progressBar.setVisibility(View.VISIBLE);
						}
						else{
							Bitmap bitmap = BitmapCache.loadScaled(imagePath, ISApp.getInstance().screenWidth);
							if(bitmap != null)
							{
								bitmaps.add(bitmap);
								holder.image.setImageBitmap(bitmap);
							}
						}
						layout.setOnClickListener(new AdClickListener(this, adInfo));
					}
				}
			}
		}
	}

	@Override
	public final int getCount() {
		return ads != null? ads.size() : 0;
	}
	
	@Override
	public final Object instantiateItem(View v, int position) {
		((ViewPager)v).addView((View) viewList.get(position));
		return viewList.get(position);
	}

	@Override
	public final void destroyItem(View v, int position, Object o) {
		((ViewPager)v).removeView((View) viewList.get(position));
	}
	
	public final void setAds(List ads)
	{
		this.ads.clear();
		this.ads.addAll(ads);
		populateViews();
	}
	
	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public final List getAds() {
		return ads;
	}
	
	public final List getViews()
	{
		return viewList;
	}
}

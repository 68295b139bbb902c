/*
 * Handles a tap on one ad page. It acts only while the owning adapter still has both a context and
 * an activity, and it opens the ad's link with an ACTION_VIEW intent.
 */
package com.torvivia.ideashow.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import com.torvivia.ideashow.net.data.ad.AdInfo;
import com.torvivia.ideashow.util.Logger;
import com.torvivia.ideashow.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

final class AdClickListener implements OnClickListener {
	
	final AdPagerAdapter adapter;
	private final AdInfo ad;
	
	AdClickListener(AdPagerAdapter adapter, AdInfo ad) {
		this.adapter = adapter;
		this.ad = ad;
	}
	
	@Override
	public final void onClick(View v) {
		Logger.d();
		if(adapter.context != null && adapter.activity != null)
		{
			// This event is recorded before the link is checked, so taps on ads that have no link
			// are still counted.
			MobclickAgent.onEvent(adapter.context, "adclick");
			if(!StringUtils.isBlank(ad.linkUrl))
			{
				Uri uri = Uri.parse(ad.linkUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				adapter.activity.startActivity(intent);
			}
		}
	}
}

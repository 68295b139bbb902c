/*
 * Reacts to message code 105 on the activity's handler by replacing the built-in local ad with a
 * pager of ads taken from an EmptyResponse. It writes straight into the WXEntryActivity's
 * package-visible views and its adList, refills the pager's adapter, rebuilds one indicator dot
 * per page and installs an AdPageChangeListener that keeps those dots in step with swipes.
 */
package com.torvivia.ideashow.wxapi;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torvivia.ideashow.R;
import com.torvivia.ideashow.adapter.AdPagerAdapter;
import com.torvivia.ideashow.api.protocol.response.EmptyResponse;

final class AdLoadHandler extends Handler {
   final WXEntryActivity activity;

   AdLoadHandler(WXEntryActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public final void handleMessage(Message msg) {
      done: {
         switch(msg.what) {
         case 105:
            // The local layout and image end up hidden only when the message holds an
            // EmptyResponse with a non-empty ads list. Any other object, including null, leaves
            // them visible and skips the pager.
            if (msg.obj instanceof EmptyResponse) {
               this.activity.localAdLayout.setVisibility(View.GONE);
               this.activity.adImage.setVisibility(View.GONE);
            } else {
               this.activity.adImage.setVisibility(View.VISIBLE);
               this.activity.localAdLayout.setVisibility(View.VISIBLE);
               break done;
            }

            EmptyResponse resp = (EmptyResponse)msg.obj;
            if (resp == null || resp.ads == null || resp.ads.isEmpty()) {
               this.activity.adImage.setVisibility(View.VISIBLE);
               this.activity.localAdLayout.setVisibility(View.VISIBLE);
               break done;
            }

            this.activity.adList = resp.ads;
            AdPagerAdapter adapter = (AdPagerAdapter)this.activity.adPager.getAdapter();
            // The adapter's existing ads and views lists are emptied before the new ads go in, so
            // nothing from an earlier message stays in them.
            adapter.getAds().clear();
            adapter.getViews().clear();
            adapter.setAds(resp.ads);
            adapter.notifyDataSetChanged();
            this.activity.pageIndicator.setVisibility(View.VISIBLE);
            this.activity.pageIndicator.removeAllViews();

            int count = this.activity.adPager.getAdapter().getCount();
            for(int j = 0; j < count; ++j) {
               View pagerView = this.activity.getLayoutInflater().inflate(R.layout.pager_guide_page, null);
               if (pagerView != null) {
                  // The first dot starts disabled, which is the same current-page marker
                  // AdPageChangeListener uses.
                  if (j == 0) {
                     pagerView.setEnabled(false);
                  }

                  this.activity.pageIndicator.addView(pagerView);
               }
            }

            this.activity.adPager.setVisibility(View.VISIBLE);
            this.activity.adPager.setOnPageChangeListener(new AdPageChangeListener(this.activity));
            if (this.activity.adPager.getChildCount() > 0) {
               this.activity.adPager.setCurrentItem(0);
            }
         // Case 105 falls through into this return, and every other message code is ignored.
         default:
            return;
         }
      }
   }
}

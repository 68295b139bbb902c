/*
 * Keeps the indicator dots in step with the ad pager: the dot whose index equals the pager's
 * current item is disabled and all the others are enabled.
 */
package com.torvivia.ideashow.wxapi;

import android.support.v4.view.ViewPager;
import android.view.View;

final class AdPageChangeListener implements ViewPager.OnPageChangeListener {
   final WXEntryActivity activity;

   AdPageChangeListener(WXEntryActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public final void onPageScrolled(int position, float offset, int offsetPixels) {
   }

   @Override
   public final void onPageSelected(int position) {
      int count = this.activity.pageIndicator.getChildCount();

      for(int i = 0; i < count; ++i) {
         View dot = this.activity.pageIndicator.getChildAt(i);
         if (i == this.activity.adPager.getCurrentItem()) {
            dot.setEnabled(false);
         } else {
            dot.setEnabled(true);
         }
      }

   }

   @Override
   public final void onPageScrollStateChanged(int position) {
      // The scroll state arrives as position but is never read, so every scroll state change
      // refreshes the dots from the pager's current item.
      this.onPageSelected(position);
   }
}

package com.torvivia.ideashow.wxapi;

import android.support.v4.view.az;
import android.view.View;

/**
 * Keeps the page indicator in step with the pager: the dot for the current page is disabled and
 * all others are enabled.
 */
final class AdPageChangeListener implements az {
   final WXEntryActivity activity;

   AdPageChangeListener(WXEntryActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public final void a(int position, float offset) {
   }

   @Override
   public final void a(int position) {
      // Loops over the indicator children, not the pages. If the two counts differ, some dots are
      // never updated or no dot matches.
      int count = this.activity.pageIndicator.getChildCount();

      for(int i = 0; i < count; ++i) {
         View dot = this.activity.pageIndicator.getChildAt(i);
         if (i == this.activity.adPager.b()) {
            dot.setEnabled(false);
         } else {
            dot.setEnabled(true);
         }
      }

   }

   @Override
   public final void b(int position) {
      this.a(position);
   }
}

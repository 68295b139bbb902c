/*
 * Handles the share dialog's Weibo button. After dismissing the dialog it opens ShareActivity if
 * the activity's WeiboAuthHelper reports loggedIn, and otherwise starts authorization. On success,
 * the activity's AuthCallback method onAuthResult opens the same screen.
 */
package com.torvivia.ideashow.wxapi;

import android.view.View;

import com.torvivia.ideashow.activity.ShareActivity;
import com.torvivia.ideashow.dialog.ShareDialog;
import com.torvivia.ideashow.util.ActivityLauncher;

final class ShareWebClickListener implements View.OnClickListener {
   private final ShareDialog dialog;
   final WXEntryActivity activity;

   ShareWebClickListener(WXEntryActivity activity, ShareDialog shareDialog) {
      super();
      this.activity = activity;
      this.dialog = shareDialog;
   }

   @Override
   public final void onClick(View v) {
      this.dialog.dismiss();
      // While the helper is still null nothing happens. It is only created near the end of
      // onCreate.
      if (this.activity.shareHelper != null) {
         if (this.activity.shareHelper.loggedIn) {
            ActivityLauncher.startActivity(this.activity, ShareActivity.class, null);
         } else {
            this.activity.shareHelper.authorize();
         }
      }

   }
}

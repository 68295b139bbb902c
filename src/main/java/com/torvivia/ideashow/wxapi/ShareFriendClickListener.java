/*
 * Handles the share dialog's Weixin friend button. It dismisses the dialog first and then calls
 * shareToWeixin with false, which sends the page with scene 0 and a tag starting with webpage.
 */
package com.torvivia.ideashow.wxapi;

import android.view.View;

import com.torvivia.ideashow.dialog.ShareDialog;

final class ShareFriendClickListener implements View.OnClickListener {
   private final ShareDialog dialog;
   final WXEntryActivity activity;

   ShareFriendClickListener(WXEntryActivity activity, ShareDialog shareDialog) {
      super();
      this.activity = activity;
      this.dialog = shareDialog;
   }

   @Override
   public final void onClick(View v) {
      this.dialog.dismiss();
      WXEntryActivity.shareToWeixin(this.activity, false);
   }
}

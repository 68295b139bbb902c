/*
 * Handles the share dialog's cancel button by dismissing the ShareDialog it was built with, and
 * nothing is shared.
 */
package com.torvivia.ideashow.wxapi;

import android.view.View;

import com.torvivia.ideashow.dialog.ShareDialog;

final class CancelClickListener implements View.OnClickListener {
   private final ShareDialog dialog;
   final WXEntryActivity activity;

   CancelClickListener(WXEntryActivity activity, ShareDialog shareDialog) {
      super();
      this.activity = activity;
      this.dialog = shareDialog;
   }

   @Override
   public final void onClick(View v) {
      this.dialog.dismiss();
   }
}

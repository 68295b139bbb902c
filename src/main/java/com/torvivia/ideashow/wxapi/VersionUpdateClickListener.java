/*
 * Confirm action of the update dialog: it passes the update URL and version code stored in
 * ISApp.dataStore to WXEntryActivity.startDownload.
 */
package com.torvivia.ideashow.wxapi;

import android.content.DialogInterface;

import com.torvivia.ideashow.ISApp;

final class VersionUpdateClickListener implements DialogInterface.OnClickListener {
   final WXEntryActivity activity;

   VersionUpdateClickListener(WXEntryActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      try {
         WXEntryActivity.startDownload(ISApp.dataStore.updateUrl, ISApp.dataStore.versionCode);
      } catch (Exception ex) {
         ex.printStackTrace();
      }

   }
}

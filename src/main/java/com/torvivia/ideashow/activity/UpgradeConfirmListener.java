/*
 * Confirm button of the upgrade prompt. It starts the download using the URL and file size that
 * ProjectsHandler stored in ISApp.dataStore. Any exception, including RemoteException, is printed
 * and swallowed, so no download starts in that case.
 */
package com.torvivia.ideashow.activity;

import android.content.DialogInterface;

import com.torvivia.ideashow.ISApp;

final class UpgradeConfirmListener implements DialogInterface.OnClickListener {
  UpgradeConfirmListener(ProjectsHandler handler) {
    this.handler = handler;
  }

  final ProjectsHandler handler;

  public final void onClick(DialogInterface dialog, int position) {
    try {
      ProjectsActivity.startDownload(ISApp.dataStore.updateUrl,
          ISApp.dataStore.fileSize);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
};

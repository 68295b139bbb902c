/*
 * Positive action of the exit dialog. It calls Bootstrap.prepareFiles, clears the project image
 * cache, cancels the notification and stops UpgradeService, then kills the app's own process.
 */
package com.torvivia.ideashow.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;

import com.torvivia.ideashow.ISApp;
import com.torvivia.ideashow.loader.Bootstrap;
import com.torvivia.ideashow.model.ProjectManager;
import com.torvivia.ideashow.service.UpgradeService;
import com.torvivia.ideashow.util.NotificationHelper;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
  ExitConfirmListener(ProjectsActivity activity) {
    this.activity = activity;
  }

  final ProjectsActivity activity;

  public final void onClick(DialogInterface dialog, int which) {
    Bootstrap.prepareFiles();
    ProjectManager.clearImageCache();
    NotificationHelper.cancelNotification();
    this.activity.stopService(new Intent(ISApp.getInstance(),
        UpgradeService.class));
    // Killing the process ends everything, so all cleanup steps must come before this call.
    Process.killProcess(Process.myPid());
  }
};

/*
 * Handler behind ProjectsActivity.uiHandler. Codes 101 and 103 both dismiss the loading dialog and
 * refresh the project list. Code 104 carries a DataManager. If it is not up to date, the handler
 * stores it in ISApp.dataStore and, while the activity is visible, shows the upgrade prompt at
 * most once.
 */
package com.torvivia.ideashow.activity;

import android.os.Handler;
import android.os.Message;

import com.torvivia.ideashow.ISApp;
import com.torvivia.ideashow.R;
import com.torvivia.ideashow.net.data.ad.DataManager;
import com.torvivia.ideashow.dialog.DialogHelper;

final class ProjectsHandler extends Handler {
  ProjectsHandler(ProjectsActivity activity) {
    this.activity = activity;
  }

  final ProjectsActivity activity;

  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
    // 101 and 103 are handled the same way.
    case 101:
      if (activity.loadingDialog != null) {
        activity.loadingDialog.dismiss();
      }
      activity.updateProjectList();
      break;
    case 103:
      if (activity.loadingDialog != null) {
        activity.loadingDialog.dismiss();
      }
      activity.updateProjectList();
      break;
    case 104:
      // A 104 message whose obj is not a DataManager is ignored.
      if ((msg.obj instanceof DataManager)) {
        DataManager data = (DataManager) msg.obj;
        if (data.upToDate) {
          return;
        }

        // Stored before the prompt so UpgradeConfirmListener can read the download URL and size
        // from ISApp.dataStore.
        ISApp.dataStore = data;
        // ISApp.upgradeDialogShown makes the upgrade prompt appear at most once per process.
        if ((activity.visible) && (!ISApp.upgradeDialogShown)) {
          ISApp.upgradeDialogShown = true;
          DialogHelper.showDialog(activity,
              activity.getString(R.string.check_version),
              ISApp.dataStore.updateMessage,
              activity.getString(R.string.btn_confirm),
              activity.getString(R.string.btn_cancel),
              new UpgradeConfirmListener(this));
        }
      }
    }
  }
};

/*
 * Handles the delete button of the delete-project dialog. For a valid index it builds the
 * project's folder path, removes the project from ProjectManager, and calls
 * Bootstrap.prepareFiles. It then shows the activity's loading dialog and hands the path to a
 * DeleteTask, which reports back through the activity's uiHandler.
 */
package com.torvivia.ideashow.activity;

import android.view.View;

import com.torvivia.ideashow.dialog.DeleteProjectDialog;
import com.torvivia.ideashow.loader.Bootstrap;
import com.torvivia.ideashow.loader.DeleteTask;
import com.torvivia.ideashow.model.ProjectManager;
import com.torvivia.ideashow.util.FileUtils;

final class DeleteConfirmListener implements View.OnClickListener {
  DeleteConfirmListener(ProjectsActivity activity, 
	  int position,
      DeleteProjectDialog deleteProjectDialog) {
    this.activity = activity;
    this.position = position;
    this.dialog = deleteProjectDialog;
  }

  final ProjectsActivity activity;
  private final int position;
  private final DeleteProjectDialog dialog;
  public final void onClick(View v) {
    // An invalid index deletes nothing, but the dialog is still dismissed below.
    if (ProjectManager.isValidProject(this.position)) {
      // The path must be read before removeProject, because after removal the same index refers to
      // a different project or to none.
      String projectPath =
          FileUtils.projectDir
              + ProjectManager.getInstance().getProjects()
                  .get(this.position).getProjectId();
      ProjectManager.getInstance().removeProject(this.position);
      Bootstrap.prepareFiles();
      // The loading dialog goes up before the task starts, so it is already showing when the task
      // reports to uiHandler.
      this.activity.showLoading();
      new DeleteTask(this.activity, this.activity.uiHandler).execute(projectPath);
    }
    this.dialog.dismiss();
  }
};

/*
 * Confirm button of the add-project dialog. It checks the typed name in three steps, stopping at
 * the first failure: blank, then forbidden characters, then trimmed length over
 * ProjectsActivity.maxNameLength. Each failure shows a toast and returns, so the dialog stays open
 * for correction. A valid name closes the keyboard and dialog, creates and stores a Project,
 * refreshes the list, then opens the new project in PagesActivity.
 */
package com.torvivia.ideashow.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.torvivia.ideashow.R;
import com.torvivia.ideashow.dialog.AddProjectDialog;
import com.torvivia.ideashow.model.Project;
import com.torvivia.ideashow.model.ProjectManager;
import com.torvivia.ideashow.loader.Bootstrap;
import com.torvivia.ideashow.util.StringUtils;
import com.torvivia.ideashow.util.ToastPoster;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class NameConfirmListener implements View.OnClickListener {
  NameConfirmListener(ProjectsActivity activity,
      EditText editText,
      AddProjectDialog addProjectDialog) {
    this.activity = activity;
    this.nameEdit = editText;
    this.dialog = addProjectDialog;
  }

  private final AddProjectDialog dialog;
  final ProjectsActivity activity;
  private final EditText nameEdit;
  
  public final void onClick(View v) {
    String name = this.nameEdit.getText().toString();
    // Blank input is rejected before the pattern check, so an empty or all-space name gets the
    // empty-name message.
    if (StringUtils.isBlank(name)) {
      ToastPoster.postToastResource(this.activity,
                                      R.string.project_name_empty);
      return;
    }
    Pattern p =
      java.util.regex.Pattern
          .compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f]");
    Matcher m = p.matcher(name);

    if (m.find()) {
      ToastPoster.postToastResource(this.activity,
                                      R.string.special_text_msg);
      return;
    }

    // Only the length test trims. For example, "  ab  " passes with length 2 but is stored as the
    // title with its spaces.
    if (name.trim().length() > ProjectsActivity.maxNameLength) {
      ToastPoster.postToastResource(this.activity,
                                      R.string.name_max_length);
      return;
    }

    InputMethodManager imm =
        (InputMethodManager) this.activity
            .getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(this.nameEdit.getWindowToken(), 0);
    this.dialog.dismiss();

    Project project = new Project();
    // The title is the raw text as typed, not the trimmed form.
    project.setTitle(name);

    ProjectManager.getInstance().addProject(project);
    this.activity.updateProjectList();
    com.umeng.analytics.MobclickAgent.onEvent(this.activity, "addProject");

    // Runs after the project is added, so the new project is included.
    Bootstrap.prepareFiles();

    // Opens index count minus one. This is the new project only when addProject appends it at the
    // end of the list.
    this.activity.openProject(ProjectManager.getInstance().getProjectCount() - 1);
    System.gc();
  }
};

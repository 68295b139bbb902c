package com.torvivia.ideashow.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Long-press handler for the project list. It passes the row id, cast to int, to showDeleteDialog,
 * then returns true to consume the long press.
 */
final class ProjectLongClickListener implements AdapterView.OnItemLongClickListener {
  ProjectLongClickListener(ProjectsActivity activity) {
    this.activity = activity;
  }

  final ProjectsActivity activity;

  public final boolean onItemLongClick(AdapterView parent, View view,
      int position, long id) {
    this.activity.showDeleteDialog((int) id);
    return true;
  }
};

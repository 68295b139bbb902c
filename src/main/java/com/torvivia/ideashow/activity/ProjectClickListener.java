/*
 * Item-click handler for the project list. It forwards the row position minus one to
 * onProjectSelected, so the row at position 1 opens project 0.
 */
package com.torvivia.ideashow.activity;

import android.view.View;
import android.widget.AdapterView;

final class ProjectClickListener implements AdapterView.OnItemClickListener {
  ProjectClickListener(ProjectsActivity activity) {
    this.activity = activity;
  }

  final ProjectsActivity activity;

  public final void onItemClick(AdapterView parent, View view, int position,
      long id) {
    activity.onProjectSelected(position - 1);
  }
};

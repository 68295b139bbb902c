/*
 * Cancel button of the add-project dialog. It hides the soft keyboard, closes the dialog and
 * creates no project.
 */
package com.torvivia.ideashow.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.torvivia.ideashow.dialog.AddProjectDialog;

final class NameCancelListener implements View.OnClickListener {
	NameCancelListener(ProjectsActivity activity,EditText editText,
      AddProjectDialog addProjectDialog) {
    this.activity = activity;
    this.nameEdit = editText;
    this.dialog = addProjectDialog;
  }

	private final EditText nameEdit;
  final ProjectsActivity activity;
  private final AddProjectDialog dialog;

	/**
	 * The keyboard is hidden through the name field's window token, so this works while that field
	 * still has focus.
	 */
	public final void onClick(View v) {
    ((InputMethodManager) this.activity
        .getSystemService(Context.INPUT_METHOD_SERVICE))
        .hideSoftInputFromWindow(this.nameEdit.getWindowToken(), 0);
    this.dialog.dismiss();
    // Runs after the dismiss, once the dialog is no longer in use.
    System.gc();
	}
};

/*
 * Text watcher for the name field of the add-project dialog. When the trimmed text becomes longer
 * than ProjectsActivity.maxNameLength, it shows a toast and removes the character just before the
 * cursor, then puts the edited text back and restores the cursor.
 */
package com.torvivia.ideashow.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.torvivia.ideashow.R;
import com.torvivia.ideashow.util.ToastPoster;

final class ProjectNameWatcher implements TextWatcher {
  ProjectNameWatcher(ProjectsActivity activity, EditText nameEdit) {
    this.activity = activity;
    this.nameEdit = nameEdit;
  }

  private final EditText nameEdit;

  final ProjectsActivity activity;

  private int selectionStart;
  private int selectionEnd;

  public final void afterTextChanged(Editable s) {
    this.selectionStart = this.nameEdit.getSelectionStart();
    this.selectionEnd = this.nameEdit.getSelectionEnd();

    // Leading and trailing spaces are not counted. With the limit at 99, the 100th visible
    // character triggers this branch.
    if (s.toString().trim().length() > ProjectsActivity.maxNameLength) {
      ToastPoster.postToastResource(this.activity,
          R.string.name_max_length);
      // With the cursor collapsed at offset 100, delete(99, 100) removes only the character just
      // typed.
      s.delete(this.selectionStart - 1, this.selectionEnd);
      // setText runs this watcher again and overwrites selectionStart, so the offset is saved here
      // first.
      int tempSelection = this.selectionStart;
      this.nameEdit.setText(s);
      this.nameEdit.setSelection(tempSelection);
    }
  }

  public final void beforeTextChanged(CharSequence s, int start, int count,
      int after) {
  }

  public final void onTextChanged(CharSequence s, int start, int before,
      int count) {
  }
};

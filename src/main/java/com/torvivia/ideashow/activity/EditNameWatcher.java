/*
 * Text watcher for the project-name field of EditingNameActivity. It reads the current selection
 * and, once the trimmed text is longer than ProjectsActivity.maxNameLength, shows a toast and
 * removes the character before the cursor.
 */
package com.torvivia.ideashow.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.torvivia.ideashow.R;
import com.torvivia.ideashow.util.ToastPoster;

final class EditNameWatcher implements TextWatcher {
	final EditingNameActivity activity;

	EditNameWatcher(EditingNameActivity activity) {
		this.activity = activity;
	}

	private int selectionEnd;
	private int selectionStart;

	public final void afterTextChanged(Editable s) {
		this.selectionStart = this.activity.projectNameInput.getSelectionStart();
		this.selectionEnd = this.activity.projectNameInput.getSelectionEnd();

		// Surrounding spaces are not counted. With the limit at 99, typing a 100th visible
		// character with the cursor at offset 100 makes delete(99, 100) remove that character.
		if (s.toString().trim().length() > ProjectsActivity.maxNameLength) {
			ToastPoster.postToastResource(this.activity, 
					R.string.name_max_length);
			s.delete(this.selectionStart - 1, this.selectionEnd);
			// setText notifies this watcher again, which overwrites the selection fields, so the
			// offset is copied into a local first.
			int selection = this.selectionStart;
			this.activity.projectNameInput.setText(s);
			this.activity.projectNameInput.setSelection(selection);
		}
	}

	public final void beforeTextChanged(CharSequence s,
			int start, int count, int after) {
	}

	public final void onTextChanged(CharSequence s,
			int start, int before, int count) {
	}
}

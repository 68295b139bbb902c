/*
 * Text watcher for ShareActivity's content field. Every change updates countText to
 * ProjectsActivity.maxShareLength minus the text's gbkHalfLength. Once the text goes over the
 * limit, it sets the counter to 0, removes the character before the cursor and puts the text back
 * into the field.
 */
package com.torvivia.ideashow.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.torvivia.ideashow.util.StringUtils;

final class ShareTextWatcher implements TextWatcher {
	ShareTextWatcher(ShareActivity activity) {
		this.activity = activity;
	}

	final ShareActivity activity;
	private int selectionEnd;
	private int selectionStart;

	public final void afterTextChanged(Editable s) {
		this.selectionStart = this.activity.contentEdit.getSelectionStart();
		this.selectionEnd = this.activity.contentEdit.getSelectionEnd();

		// With the limit at 140, text measuring 141 takes this branch.
		if (StringUtils.gbkHalfLength(s.toString()) > ProjectsActivity.maxShareLength) {
			this.activity.countText.setText(String.valueOf(0));
			s.delete(this.selectionStart - 1, this.selectionEnd);
			// setText notifies this watcher again and overwrites the selection fields, so the
			// cursor offset is saved first.
			int selection = this.selectionStart;
			this.activity.contentEdit.setText(s);
			this.activity.contentEdit.setSelection(selection);
		}
	}

	public final void beforeTextChanged(CharSequence s,
			int start, int count, int after) {
	}

	public final void onTextChanged(CharSequence s,
			int start, int before, int count) {
		// Runs before afterTextChanged, so the counter can show a negative value until the
		// trimming branch sets it to 0.
		int length = StringUtils.gbkHalfLength(s.toString());
		this.activity.countText
				.setText(String
						.valueOf(ProjectsActivity.maxShareLength - length));
	}
}

package com.torvivia.ideashow.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.torvivia.ideashow.R;
import com.torvivia.ideashow.util.ToastPoster;

/**
 * Trims the project name on the EditingNameActivity screen back to maxNameLength.
 */
final class EditNameWatcher implements TextWatcher {
	final EditingNameActivity activity;

	EditNameWatcher(EditingNameActivity paramEditingNameActivity) {
		this.activity = paramEditingNameActivity;
	}

	private int selectionEnd;
	private int selectionStart;

	public final void afterTextChanged(Editable paramEditable) {
		this.selectionStart = this.activity.projectNameInput.getSelectionStart();
		this.selectionEnd = this.activity.projectNameInput.getSelectionEnd();

		// Over the limit, removes the character just before the cursor through the end of the
		// selection, then restores the caret at its old start.
		if (paramEditable.toString().trim().length() > ProjectsActivity.maxNameLength) {
			ToastPoster.postToastResource(this.activity, 
					R.string.name_max_length);
			paramEditable.delete(this.selectionStart - 1, this.selectionEnd);
			int i = this.selectionStart;
			this.activity.projectNameInput.setText(paramEditable);
			this.activity.projectNameInput.setSelection(i);
		}
	}

	public final void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
	}

	public final void onTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
	}
}

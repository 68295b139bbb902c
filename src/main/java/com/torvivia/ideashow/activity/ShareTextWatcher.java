package com.torvivia.ideashow.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.torvivia.ideashow.util.StringUtils;

/**
 * Updates the remaining count on each change and truncates text beyond maxShareLength.
 */
final class ShareTextWatcher implements TextWatcher {
	ShareTextWatcher(ShareActivity activity) {
		this.activity = activity;
	}

	final ShareActivity activity;
	private int selectionEnd;
	private int selectionStart;

	public final void afterTextChanged(Editable paramEditable) {
		this.selectionStart = this.activity.contentEdit.getSelectionStart();
		this.selectionEnd = this.activity.contentEdit.getSelectionEnd();

		if (StringUtils.gbkHalfLength(paramEditable.toString()) > ProjectsActivity.maxShareLength) {
			// Shows 0 instead of a negative remainder before the text is cut back.
			this.activity.countText.setText(String.valueOf(0));
			paramEditable.delete(this.selectionStart - 1, this.selectionEnd);
			int i = this.selectionStart;
			this.activity.contentEdit.setText(paramEditable);
			this.activity.contentEdit.setSelection(i);
		}
	}

	public final void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
	}

	public final void onTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
		// Counter shown as maxShareLength minus the current gbkHalfLength; for example, length 150
		// shows -10 until afterTextChanged trims it.
		int i = StringUtils.gbkHalfLength(paramCharSequence.toString());
		this.activity.countText
				.setText(String
						.valueOf(ProjectsActivity.maxShareLength - i));
	}
}

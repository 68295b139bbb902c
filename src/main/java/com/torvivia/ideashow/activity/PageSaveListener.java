package com.torvivia.ideashow.activity;

import android.view.View;

/**
 * The popup's delete button: deletes the selected hotspot and then closes the popup.
 */
final class PageSaveListener implements View.OnClickListener {

	PageSaveListener(EditingPageActivity activity) {
		this.activity = activity;
	}

	final EditingPageActivity activity;

	public final void onClick(View v) {
		EditingPageActivity.deleteSelectedHotspot(this.activity);
		this.activity.hidePopup();
	}
}

/*
 * Click handler in EditingPageActivity that closes the popup. If a hotspot is selected, it starts
 * LinktoActivity for a result, passing the page index, project index and hotspot id.
 */
package com.torvivia.ideashow.activity;

import android.os.Bundle;
import android.view.View;

import com.torvivia.ideashow.util.ActivityLauncher;

final class OpenLinkListener implements View.OnClickListener {
	OpenLinkListener(EditingPageActivity activity) {
		this.activity = activity;
	}
	final EditingPageActivity activity;

	public final void onClick(View v) {
		// The popup closes even when no hotspot is selected and nothing is launched.
		this.activity.hidePopup();
		if (this.activity.hotspotSelected != null) {
			Bundle b = new Bundle();
			b.putInt("pageIndex", this.activity.currentPage);
			b.putInt("projectIndex", this.activity.currentProject);
			b.putInt("element", this.activity.hotspotSelected.getHotspotId());
			// The result comes back to EditingPageActivity under request code 1.
			ActivityLauncher.startActivityForResult(this.activity,LinktoActivity.class, b, 1);
		}
	}
}

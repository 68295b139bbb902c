/*
 * Turns gestures on the editing page into page moves: code 2 goes to the next page, code 3 to the
 * previous one, and code 4 clears the hotspot selection. Before any code is handled,
 * cachSaveProject runs and the popup is hidden. Nothing happens at all when currentProject is not
 * a valid project index.
 */
package com.torvivia.ideashow.activity;

import com.torvivia.ideashow.ISApp;
import com.torvivia.ideashow.R;
import com.torvivia.ideashow.model.ProjectManager;
import com.torvivia.ideashow.util.ToastPoster;
import com.torvivia.ideashow.view.GestureCallback;

final class EditingPageGestureListener implements GestureCallback {
    final EditingPageActivity activity;

    EditingPageGestureListener(EditingPageActivity activity) {
        this.activity = activity;
    }
	@Override
    public final void onGesture(int gestureType, float screenX, float screenY) {
		if (ProjectManager.isValidProject(this.activity.currentProject)) {
            this.activity.cachSaveProject();
			this.activity.hidePopup();
			if (gestureType == 2) {
                // The last page is pageCount - 1, so with 5 pages a forward gesture from index 4
                // only shows the end-of-pages toast and the index stays where it is.
                if(this.activity.currentPage >= ProjectManager.getInstance().getProjects().get(this.activity.currentProject).getPageCount() - 1) {
                    ToastPoster.postToastResource(this.activity.activityContext, R.string.end_page);
                } else {
                    this.activity.currentPage++;
                    // ISApp.currentPageIndex is kept equal to the new page index.
                    ISApp.currentPageIndex = this.activity.currentPage;
                    this.activity.refreshPage();
                }
			} else if (gestureType == 3) {
                // At index 0 a backward gesture shows the first-page toast instead of going below
                // zero.
                if(this.activity.currentPage <= 0) {
                    ToastPoster.postToastResource(this.activity.activityContext, R.string.first_page);
                } else {
                    this.activity.currentPage--;
                    ISApp.currentPageIndex = this.activity.currentPage;
                    this.activity.refreshPage();
                }
			} else if (gestureType == 4) {
				// hotspotSelected may be null when nothing is selected.
				if (this.activity.hotspotSelected != null)
					this.activity.hotspotSelected.setSelected(false);
				this.activity.hidePopup();
			}
		}
    }
}

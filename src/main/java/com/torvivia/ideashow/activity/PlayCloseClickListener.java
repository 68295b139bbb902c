/*
 * On click, stores the play screen's project and page indexes in ISApp's shared current indexes,
 * then finishes the activity. The copy happens before finish.
 */
package com.torvivia.ideashow.activity;

import android.view.View;

import com.torvivia.ideashow.ISApp;

final class PlayCloseClickListener
    implements android.view.View.OnClickListener
{

    final PlayActivity activity;

    PlayCloseClickListener(PlayActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        ISApp.currentProjectIndex = this.activity.projectIndex;
        ISApp.currentPageIndex = this.activity.pageIndex;
        this.activity.finish();
    }
}

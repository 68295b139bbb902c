package com.torvivia.ideashow.activity;

import android.view.View;

final class ProjectsClickListener
    implements android.view.View.OnClickListener
{

    final ProjectsActivity activity;

    ProjectsClickListener(ProjectsActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Confirms the SD-card warning: without storage the app cannot run, so the screen closes.
     */
    public final void onClick(View view)
    {
        this.activity.finish();
    }
}

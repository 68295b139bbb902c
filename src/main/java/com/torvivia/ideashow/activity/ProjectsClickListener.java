package com.torvivia.ideashow.activity;

import android.view.View;

final class ProjectsClickListener
    implements android.view.View.OnClickListener
{

    final ProjectsActivity activity;

    ProjectsClickListener(ProjectsActivity projectsactivity)
    {
        this.activity = projectsactivity;
    }

    /**
     * Every click is delegated to access$500.
     */
    public final void onClick(View view)
    {
        ProjectsActivity.access$500(this.activity);
    }
}

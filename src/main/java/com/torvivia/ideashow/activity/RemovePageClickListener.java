/*
 * Deletes the page whose delete button was clicked, finding its index by matching the clicked view
 * against deleteButtons.
 */
package com.torvivia.ideashow.activity;

import android.view.View;

import com.torvivia.ideashow.model.ProjectManager;

final class RemovePageClickListener
    implements android.view.View.OnClickListener
{

    final PagesActivity activity;

    RemovePageClickListener(PagesActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        int i = 0;
        do
        {
            // The loop stops at the first match or at the end of the list, so a view not in
            // deleteButtons removes nothing.
            if(i >= this.activity.deleteButtons.size())
                break;
            if(this.activity.deleteButtons.get(i) == view)
            {
                if(ProjectManager.isValidProject(this.activity.projectIndex))
                {
                    try
                    {
                        // The grid child, the project page and the delete button are all removed
                        // at index i, so the three stay aligned. Clicking button 1 of 3 shifts
                        // button 2 to index 1.
                        this.activity.gridView.removeViewAt(i);
                        this.activity.gridView.invalidate();
                        ProjectManager.getInstance().getProjects().get(this.activity.projectIndex).removePage(i);
                        this.activity.deleteButtons.remove(i);
                        if(ProjectManager.getInstance().getProjects().get(this.activity.projectIndex).getPageCount() <= 0)
                            this.activity.setEditMode(false);
                    }
                    catch(Exception exception)
                    {
                        exception.printStackTrace();
                    }
                }
                break;
            }
            i++;
        } while(true);
    }
}

package com.torvivia.ideashow.activity;

import android.view.View;
import android.widget.AdapterView;

import com.torvivia.ideashow.model.ProjectManager;

final class PagesItemClickListener
    implements AdapterView.OnItemClickListener
{

    final PagesActivity activity;

    PagesItemClickListener(PagesActivity pagesactivity)
    {
        this.activity = pagesactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // While the title editor is hidden, a tap goes to openEditingPage with the position.
        if(this.activity.editTitleLayout.getVisibility() != View.VISIBLE)
        {
            this.activity.openEditingPage(i);
            return;
        }
        if(ProjectManager.isValidProject(this.activity.projectIndex) && ProjectManager.isValidPage(this.activity.projectIndex, i))
        {
            // The tapped page's selection is toggled.
            boolean selected = !ProjectManager.getInstance().getProjects().get(this.activity.projectIndex).getPages().get(i).isSelected();
            // selectedPageCount goes up when a page is selected and down when it is deselected, so it
            // tracks the number of selected pages.
            if(selected)
            {
                this.activity.selectedPageCount++;
            } else
            {
                this.activity.selectedPageCount--;
            }
            ProjectManager.getInstance().getProjects().get(this.activity.projectIndex).getPages().get(i).setSelected(selected);
            this.activity.refreshPageGrid(false);
            this.activity.updateCameraButton();
        }
    }
}

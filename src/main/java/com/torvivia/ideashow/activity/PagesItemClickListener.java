package com.torvivia.ideashow.activity;

import android.view.View;
import android.widget.AdapterView;

import com.torvivia.ideashow.model.ProjectManager;

final class PagesItemClickListener
    implements AdapterView.OnItemClickListener
{

    final PagesActivity activity;

    PagesItemClickListener(PagesActivity activity)
    {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // While the title editor is hidden, a tap goes to openEditingPage with the position.
        if(this.activity.editTitleLayout.getVisibility() != View.VISIBLE)
        {
            this.activity.openEditingPage(position);
            return;
        }
        if(ProjectManager.isValidProject(this.activity.projectIndex) && ProjectManager.isValidPage(this.activity.projectIndex, position))
        {
            // The tapped page's selection is toggled.
            boolean selected = !ProjectManager.getInstance().getProjects().get(this.activity.projectIndex).getPages().get(position).isSelected();
            // selectedPageCount goes up when a page is selected and down when it is deselected, so it
            // tracks the number of selected pages.
            if(selected)
            {
                this.activity.selectedPageCount++;
            } else
            {
                this.activity.selectedPageCount--;
            }
            ProjectManager.getInstance().getProjects().get(this.activity.projectIndex).getPages().get(position).setSelected(selected);
            this.activity.refreshPageGrid(false);
            this.activity.updateCameraButton();
        }
    }
}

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
        // The value 0 is View.VISIBLE. While the title editor is hidden, a tap goes to openEditingPage
        // with the position.
        if(this.activity.editTitleLayout.getVisibility() != 0)
        {
            this.activity.openEditingPage(i);
            return;
        }
        if(ProjectManager.isValidProject(this.activity.projectIndex) && ProjectManager.isValidPage(this.activity.projectIndex, i))
        {
            boolean flag;
            // The tapped page's selection is toggled.
            if(!ProjectManager.getInstance().getProjects().get(this.activity.projectIndex).getPages().get(i).isSelected())
                flag = true;
            else
                flag = false;
            // selectedPageCount goes up when a page is selected and down when it is deselected, so it
            // tracks the number of selected pages.
            if(flag)
            {
                PagesActivity _tmp = this.activity;
                _tmp.selectedPageCount = 1 + _tmp.selectedPageCount;
            } else
            {
                PagesActivity _tmp1 = this.activity;
                _tmp1.selectedPageCount = -1 + _tmp1.selectedPageCount;
            }
            ProjectManager.getInstance().getProjects().get(this.activity.projectIndex).getPages().get(i).setSelected(flag);
            this.activity.refreshPageGrid(false);
            this.activity.updateCameraButton();
        }
    }
}

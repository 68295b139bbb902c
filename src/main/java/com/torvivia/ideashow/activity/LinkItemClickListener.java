package com.torvivia.ideashow.activity;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.torvivia.ideashow.loader.Bootstrap;
import com.torvivia.ideashow.model.ProjectManager;

/**
 * Links the current element to the tapped page by storing that page's id as its linked page id.
 */
final class LinkItemClickListener
    implements AdapterView.OnItemClickListener
{

    final LinktoActivity activity;

    LinkItemClickListener(LinktoActivity activity)
    {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // Tapping the element's own page does nothing. Every index is validated before any list is
        // dereferenced.
        if(activity.pageIndex != position && ProjectManager.isValidProject(activity.projectIndex) && ProjectManager.isValidPage(activity.projectIndex, activity.pageIndex) && ProjectManager.isValidElement(activity.projectIndex, activity.pageIndex, activity.elementIndex) && ProjectManager.isValidPage(activity.projectIndex, position))
        {
            String pageId = ProjectManager.getInstance().getProjects().get(activity.projectIndex).getPages().get(position).getPageId();
            ProjectManager.getInstance().getProjects().get(activity.projectIndex).getPages().get(activity.pageIndex).getElements().get(activity.elementIndex).setLinkPageId(pageId);
            // Files are prepared after the link changes. The result is then reported as RESULT_OK,
            // and the activity closes.
            Bootstrap.prepareFiles();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}

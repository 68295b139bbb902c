package com.torvivia.ideashow.activity;

import android.view.View;

import com.torvivia.ideashow.R;
import com.torvivia.ideashow.dialog.CameraSelectDialog;
import com.torvivia.ideashow.model.Page;
import com.torvivia.ideashow.model.ProjectManager;
import com.torvivia.ideashow.util.FileUtils;
import com.torvivia.ideashow.util.StringUtils;
import com.torvivia.ideashow.util.ToastPoster;

/**
 * Handles the photo-source option for the page at position. In title-edit mode it replaces that
 * page's image; otherwise it adds a new page.
 */
final class AddPageClickListener
    implements android.view.View.OnClickListener
{

    final PagesActivity activity;
    private final int position;
    private final CameraSelectDialog dialog;

    AddPageClickListener(PagesActivity activity, int position, CameraSelectDialog dialog)
    {
        this.activity = activity;
        this.position = position;
        this.dialog = dialog;
    }

    public final void onClick(View view)
    {
        if(!ProjectManager.isValidProject(this.activity.projectIndex))
            return;
        // A visible edit title means an existing page is being edited.
        if(this.activity.editTitleLayout.getVisibility() == View.VISIBLE)
        {
            String fileName = "";
            // position is checked against the page count. If it is out of range, fileName stays empty
            // and nothing happens.
            if(position >= 0 && position < ProjectManager.getInstance().getProjects().get(this.activity.projectIndex).getPageCount())
            {
                Page page = ProjectManager.getInstance().getProjects().get(this.activity.projectIndex).getPages().get(position);
                if(page != null)
                {
					this.activity.selectedPageIndex = position;
                    fileName = page.getFileName();
                }
            }
            if(!StringUtils.isBlank(fileName))
            {
                // The crop source is the page's existing file, built as projectDir + projectId + "/"
                // + fileName + ".jpg".
                this.activity.cropSourcePath = (new StringBuilder(String.valueOf(FileUtils.projectDir))).append(ProjectManager.getInstance().getProjects().get(this.activity.projectIndex).getProjectId()).append("/").append(fileName).append(".jpg").toString();
                this.activity.replacingPage = true;
                dialog.dismiss();
                this.activity.takePhoto();
            }
        } else
        if(ProjectManager.getInstance().getProjects().get(this.activity.projectIndex).getPageCount() >= 49)
        {
            ToastPoster.postToastText(this.activity, this.activity.getString(R.string.page_max_msg));
        } else
        {
            // The new page is named by the current time in milliseconds. For example,
            // 1700000000000 gives projectDir + projectId + "/1700000000000.jpg".
            this.activity.newPagePath = String.valueOf(System.currentTimeMillis());
            this.activity.cropSourcePath = (new StringBuilder(String.valueOf(FileUtils.projectDir))).append(ProjectManager.getInstance().getProjects().get(this.activity.projectIndex).getProjectId()).append("/").append(this.activity.newPagePath).append(".jpg").toString();
            dialog.dismiss();
            this.activity.takePhoto();
        }
    }
}

/*
 * Handles the album choice in the camera dialog for one pages grid position, filling the shared
 * PagesActivity path fields before pickFromAlbum runs. With the title editor visible it replaces
 * the page at that position. Otherwise it adds a new page, unless the project already holds 49 or
 * more.
 */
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
 * Works like AddPageClickListener but picks from the album (pickFromAlbum) instead of taking a photo (takePhoto).
 */
final class CapturePageClickListener
    implements android.view.View.OnClickListener
{

    final PagesActivity activity;
    private final int position;
    private final CameraSelectDialog dialog;

    CapturePageClickListener(PagesActivity activity, int position, CameraSelectDialog dialog)
    {
        this.activity = activity;
        this.position = position;
        this.dialog = dialog;
    }

    public final void onClick(View view)
    {
        // An invalid projectIndex returns at once, leaving the dialog open and no activity fields
        // changed.
        if(!ProjectManager.isValidProject(this.activity.projectIndex))
            return;
        if(this.activity.editTitleLayout.getVisibility() == View.VISIBLE)
            {
                String fileName = "";
                if(position >= 0 && position < ProjectManager.getInstance().getProjects().get(this.activity.projectIndex).getPageCount())
                {
                    Page page = ProjectManager.getInstance().getProjects().get(this.activity.projectIndex).getPages().get(position);
                    if(page != null)
                    {
						this.activity.selectedPageIndex = position;
                        fileName = page.getFileName();
                    }
                }
                // A blank name, from an out-of-range position or a null page, skips the album, but
                // the dialog below still closes.
                if(!StringUtils.isBlank(fileName))
                {
                    // When an existing page is replaced, newPagePath is cleared and the shared
                    // projectDir + "capture.jpg" is used as the crop source. The page's own path is
                    // kept in pagePath.
                    this.activity.newPagePath = "";
                    this.activity.cropSourcePath = (new StringBuilder(String.valueOf(FileUtils.projectDir))).append("capture.jpg").toString();
                    this.activity.pagePath = (new StringBuilder(String.valueOf(FileUtils.projectDir))).append(ProjectManager.getInstance().getProjects().get(this.activity.projectIndex).getProjectId()).append("/").append(fileName).append(".jpg").toString();
                    this.activity.replacingPage = true;
                    this.activity.pickFromAlbum();
                }
                dialog.dismiss();
            } else
            if(ProjectManager.isValidProject(this.activity.projectIndex) && ProjectManager.getInstance().getProjects().get(this.activity.projectIndex).getPageCount() >= 49)
            {
                // At 49 or more pages the toast is shown and the dialog stays open, because
                // dismiss is only reached in the other branches.
                ToastPoster.postToastText(this.activity, this.activity.getString(R.string.page_max_msg));
            } else
            {
                // The new page is named by the current time in milliseconds, so 1712345678901
                // makes the crop source projectDir + projectId + "/1712345678901.jpg".
                // replacingPage is left as it was.
                this.activity.newPagePath = String.valueOf(System.currentTimeMillis());
                this.activity.cropSourcePath = (new StringBuilder(String.valueOf(FileUtils.projectDir))).append(ProjectManager.getInstance().getProjects().get(this.activity.projectIndex).getProjectId()).append("/").append(this.activity.newPagePath).append(".jpg").toString();
                this.activity.pickFromAlbum();
                dialog.dismiss();
            }
    }
}

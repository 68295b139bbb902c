package com.torvivia.ideashow.activity;

import android.view.View;
import android.widget.AdapterView;

final class PagesGridClickListener
    implements AdapterView.OnItemClickListener
{

    final PagesActivity activity;

    PagesGridClickListener(PagesActivity pagesactivity)
    {
        this.activity = pagesactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // In edit mode a tap offers the photo dialog. Otherwise it opens the page in the editor,
        // the same as a normal page tap.
        if(this.activity.gridView.isDragging())
            this.activity.showPhotoChoiceDialog(i);
        else
            this.activity.openEditingPage(i);
    }
}

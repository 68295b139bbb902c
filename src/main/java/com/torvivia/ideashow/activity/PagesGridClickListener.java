package com.torvivia.ideashow.activity;

import android.view.View;
import android.widget.AdapterView;

final class PagesGridClickListener
    implements AdapterView.OnItemClickListener
{

    final PagesActivity activity;

    PagesGridClickListener(PagesActivity activity)
    {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // In edit mode a tap offers the photo dialog. Otherwise it opens the page in the editor,
        // the same as a normal page tap.
        if(this.activity.gridView.isDragging())
            this.activity.showPhotoChoiceDialog(position);
        else
            this.activity.openEditingPage(position);
    }
}

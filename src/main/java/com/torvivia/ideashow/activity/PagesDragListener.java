package com.torvivia.ideashow.activity;

import android.widget.ImageView;

import com.torvivia.ideashow.model.Page;
import com.torvivia.ideashow.view.DragGridListener;

final class PagesDragListener
    implements DragGridListener
{

    final PagesActivity activity;

    PagesDragListener(PagesActivity pagesactivity)
    {
        this.activity = pagesactivity;
    }

    /**
     * Both lists are moved in the same way so that page i and its delete button stay at the same
     * index.
     */
    public final void onDragMove(int i, int j)
    {
        Page page = (Page)this.activity.pageList.remove(i);
        this.activity.pageList.add(j, page);
        ImageView imageview = (ImageView)this.activity.deleteButtons.remove(i);
        this.activity.deleteButtons.add(j, imageview);
    }

    public final void onDragStart()
    {
        this.activity.setEditMode(true);
        this.activity.refreshPageGrid(true);
    }
}

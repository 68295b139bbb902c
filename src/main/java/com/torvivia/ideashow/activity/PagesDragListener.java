/*
 * Mirrors grid drags into PagesActivity's lists and switches the screen to edit mode when a drag
 * starts.
 */
package com.torvivia.ideashow.activity;

import android.widget.ImageView;

import com.torvivia.ideashow.model.Page;
import com.torvivia.ideashow.view.DragGridListener;

final class PagesDragListener
    implements DragGridListener
{

    final PagesActivity activity;

    PagesDragListener(PagesActivity activity)
    {
        this.activity = activity;
    }

    public final void onDragMove(int from, int to)
    {
        // Both lists get the same remove and insert, which keeps index i aligned between pages and
        // delete buttons. For example, moving 0 to 2 in [A,B,C] gives [B,C,A].
        Page page = (Page)this.activity.pageList.remove(from);
        this.activity.pageList.add(to, page);
        ImageView deleteButton = (ImageView)this.activity.deleteButtons.remove(from);
        this.activity.deleteButtons.add(to, deleteButton);
    }

    public final void onDragStart()
    {
        this.activity.setEditMode(true);
        this.activity.refreshPageGrid(true);
    }
}

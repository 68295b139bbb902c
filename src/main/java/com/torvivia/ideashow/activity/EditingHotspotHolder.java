/*
 * Plain holder that pairs a HotspotsView with the AbsoluteLayout parameters that place it on the
 * editing page screen.
 */
package com.torvivia.ideashow.activity;

import com.torvivia.ideashow.view.HotspotsView;

final class EditingHotspotHolder
{

    public HotspotsView hotspot;
    public android.widget.AbsoluteLayout.LayoutParams layoutParams;
    final EditingPageActivity activity;

    EditingHotspotHolder(EditingPageActivity activity)
    {
        this.activity = activity;
    }

}

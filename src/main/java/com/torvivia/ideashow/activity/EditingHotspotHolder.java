package com.torvivia.ideashow.activity;

import com.torvivia.ideashow.view.HotspotsView;

/**
 * Holds a hotspot view with its absolute-layout params for the editing page.
 */
final class EditingHotspotHolder
{

    public HotspotsView hotspot;
    public android.widget.AbsoluteLayout.LayoutParams layoutParams;
    final EditingPageActivity activity;

    private EditingHotspotHolder(EditingPageActivity editingpageactivity)
    {
        this.activity = editingpageactivity;
    }

    // Package-visible entry point to the private constructor
    EditingHotspotHolder(EditingPageActivity editingpageactivity, byte ignored)
    {
        this(editingpageactivity);
    }

}

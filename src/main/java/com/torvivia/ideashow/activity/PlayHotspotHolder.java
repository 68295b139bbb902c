/*
 * Holder for the play screen that pairs a HotspotsView with its layout parameters and a Rect, all
 * public fields set by callers.
 */
package com.torvivia.ideashow.activity;

import android.graphics.Rect;
import android.widget.AbsoluteLayout;

import com.torvivia.ideashow.view.HotspotsView;

final class PlayHotspotHolder
{

    public Rect rect;
    public HotspotsView hotspot;
    public AbsoluteLayout.LayoutParams layoutParams;
    final PlayActivity activity;

    PlayHotspotHolder(PlayActivity activity)
    {
        this.activity = activity;
    }

}

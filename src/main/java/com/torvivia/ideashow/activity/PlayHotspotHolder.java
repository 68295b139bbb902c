package com.torvivia.ideashow.activity;

import android.graphics.Rect;
import android.widget.AbsoluteLayout;

import com.torvivia.ideashow.view.HotspotsView;

/**
 * Holds a hotspot view with its bounds and absolute-layout params for play mode.
 */
final class PlayHotspotHolder
{

    public Rect rect;
    public HotspotsView hotspot;
    public AbsoluteLayout.LayoutParams layoutParams;
    final PlayActivity activity;

    private PlayHotspotHolder(PlayActivity playactivity)
    {
        this.activity = playactivity;
    }

    // Package-visible entry point to the private constructor
    PlayHotspotHolder(PlayActivity playactivity, byte ignored)
    {
        this(playactivity);
    }

}

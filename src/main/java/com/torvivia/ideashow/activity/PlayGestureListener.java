package com.torvivia.ideashow.activity;

import com.torvivia.ideashow.model.ElementType;
import com.torvivia.ideashow.util.Logger;
import com.torvivia.ideashow.view.GestureCallback;

final class PlayGestureListener implements GestureCallback {
    final PlayActivity activity;

    PlayGestureListener(PlayActivity playactivity) {
        this.activity = playactivity;
    }

    /**
     * Gesture codes 2, 3, 0 and 1 map to Left, Right, Up and Down. Code 4 is a tap at (f, f1), and
     * code 5 is only logged.
     */
    public final void onGesture(int i, float f, float f1) {
        ElementType elementtype = ElementType.ET_Select;
        if (i == 4) {
            Logger.trace();
            PlayActivity.handleTap(activity, f, f1);
        } else if (i == 5) {
            Logger.trace();
        } else {
        	if (i == 2) {
        		elementtype = ElementType.ET_Left;
        	} else if (i == 3) {
        		elementtype = ElementType.ET_Right;
        	} else if (i == 0) {
        		elementtype = ElementType.ET_Up;
        	} else if (i == 1) {
        		elementtype = ElementType.ET_Down;
        	} else {
        		// Any other code also sets lastGestureType, then goes on with ET_Select.
        		this.activity.lastGestureType = ElementType.ET_Select;
        	}

        	PlayActivity.handleGesture(activity, elementtype);
        }
    }
}

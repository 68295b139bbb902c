/*
 * Forwards play screen gestures to PlayActivity. Taps go to handleTap with their coordinates,
 * direction codes become element types for handleGesture, and code 5 is only traced.
 */
package com.torvivia.ideashow.activity;

import com.torvivia.ideashow.model.ElementType;
import com.torvivia.ideashow.util.Logger;
import com.torvivia.ideashow.view.GestureCallback;

final class PlayGestureListener implements GestureCallback {
    final PlayActivity activity;

    PlayGestureListener(PlayActivity activity) {
        this.activity = activity;
    }

    /**
     * Gesture codes 2, 3, 0 and 1 map to Left, Right, Up and Down. Code 4 is a tap at (x, y), and
     * code 5 is only logged.
     */
    public final void onGesture(int gestureType, float x, float y) {
        // ET_Select is the default. Any code outside 0 to 5 sets lastGestureType to ET_Select and
        // then reaches handleGesture as ET_Select.
        ElementType elementType = ElementType.ET_Select;
        if (gestureType == 4) {
            Logger.trace();
            PlayActivity.handleTap(activity, x, y);
        } else if (gestureType == 5) {
            Logger.trace();
        } else {
        	if (gestureType == 2) {
        		elementType = ElementType.ET_Left;
        	} else if (gestureType == 3) {
        		elementType = ElementType.ET_Right;
        	} else if (gestureType == 0) {
        		elementType = ElementType.ET_Up;
        	} else if (gestureType == 1) {
        		elementType = ElementType.ET_Down;
        	} else {
        		this.activity.lastGestureType = ElementType.ET_Select;
        	}

        	PlayActivity.handleGesture(activity, elementType);
        }
    }
}

/*
 * Turns every message it receives into a shake gesture on the play screen, calling handleGesture
 * with ET_Shake whatever the message code.
 */
package com.torvivia.ideashow.activity;

import android.os.Handler;
import android.os.Message;

import com.torvivia.ideashow.model.ElementType;

final class ShakeHandler extends Handler
{

    final PlayActivity activity;

    ShakeHandler(PlayActivity activity)
    {
        this.activity = activity;
    }

    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        PlayActivity.handleGesture(activity, ElementType.ET_Shake);
    }
}

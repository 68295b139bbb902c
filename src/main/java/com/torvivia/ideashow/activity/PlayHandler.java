/*
 * Handler for the play screen that calls loadCurrentPage on message code 101 and ignores every
 * other code sent to it.
 */
package com.torvivia.ideashow.activity;

import android.os.Handler;
import android.os.Message;

final class PlayHandler
    extends Handler
{

    final PlayActivity activity;

    PlayHandler(PlayActivity activity)
    {
        this.activity = activity;
    }

    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 101: 
            this.activity.loadCurrentPage();
            break;
        }
    }
}

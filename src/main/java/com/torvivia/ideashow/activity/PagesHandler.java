/*
 * Handler for the pages screen that calls loadProject when message code 101 arrives on its thread
 * and ignores all other codes.
 */
package com.torvivia.ideashow.activity;

import android.os.Handler;
import android.os.Message;

final class PagesHandler
    extends Handler
{

    final PagesActivity activity;

    PagesHandler(PagesActivity activity)
    {
        this.activity = activity;
    }

    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 101:
            this.activity.loadProject();
            break;
        }
    }
}

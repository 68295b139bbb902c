/*
 * Routes the logo screen on message code 1, opening the guide on first run and the projects screen
 * otherwise. Other codes are ignored.
 */
package com.torvivia.ideashow.activity;

import android.os.Handler;
import android.os.Message;

import com.torvivia.ideashow.util.PrefsHelper;

final class LogoHandler
    extends Handler
{

    final LogoActivity activity;

    LogoHandler(LogoActivity activity)
    {
        this.activity = activity;
    }

    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 1:
            // The first-run check is made when the message is handled.
            if(PrefsHelper.isFirstRun())
            {
                LogoActivity.startGuide(activity);
                break;
            } else
            {
                LogoActivity.startProjects(activity);
                break;
            }
        }
    }
}

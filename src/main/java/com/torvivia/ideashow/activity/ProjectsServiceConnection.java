package com.torvivia.ideashow.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.torvivia.ideashow.ISApp;
import com.torvivia.ideashow.service.UpgradeStub;

final class ProjectsServiceConnection
    implements ServiceConnection
{

    final ProjectsActivity activity;

    ProjectsServiceConnection(ProjectsActivity projectsactivity)
    {
        this.activity = projectsactivity;
    }

    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        // The service proxy is stored on the application instance. A disconnect leaves the old
        // reference in place.
        ISApp.getInstance().appService = UpgradeStub.asInterface(ibinder);
    }

    public final void onServiceDisconnected(ComponentName componentname)
    {
    }
}

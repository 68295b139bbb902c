/*
 * Publishes the bound upgrade service on ISApp when the projects screen's binding connects,
 * wrapping the binder with UpgradeStub.asInterface. Disconnection leaves ISApp's appService as it
 * was.
 */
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

    ProjectsServiceConnection(ProjectsActivity activity)
    {
        this.activity = activity;
    }

    public final void onServiceConnected(ComponentName name, IBinder service)
    {
        ISApp.getInstance().appService = UpgradeStub.asInterface(service);
    }

    public final void onServiceDisconnected(ComponentName name)
    {
    }
}

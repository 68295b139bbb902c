/*
 * Binder interface with a single call that queues an upgrade by task name and download id.
 */
package com.torvivia.ideashow.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface AppService extends IInterface {
	public abstract void upgrade(String taskName, int downloadId) throws RemoteException;
}

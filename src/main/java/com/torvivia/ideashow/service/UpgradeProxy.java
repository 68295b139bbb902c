/*
 * Client-side proxy that packs each upgrade call into a parcel and sends it through the remote
 * binder, waiting for the reply.
 */
package com.torvivia.ideashow.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class UpgradeProxy implements AppService {
	
	private IBinder remote;
	
	UpgradeProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public final IBinder asBinder() {
		return this.remote;
	}

	@Override
	public final void upgrade(String taskName, int downloadId) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
		try {
			// Token, string and int must be written in the same order the stub enforces and reads
			// them.
			data.writeInterfaceToken("com.torvivia.ideashow.service.UpgradeInterface");
			
			data.writeString(taskName);
			data.writeInt(downloadId);
			
			// Flags 0 makes this a two-way call that blocks until the reply arrives.
			this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
			// Rethrows any exception the remote side wrote into the reply.
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

}

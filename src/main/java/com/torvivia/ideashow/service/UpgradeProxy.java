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
		Parcel _param1 = Parcel.obtain();
		Parcel _param2 = Parcel.obtain();
		
		try {
			_param1.writeInterfaceToken("com.torvivia.ideashow.service.UpgradeInterface");
			
			_param1.writeString(taskName);
			_param1.writeInt(downloadId);
			
			// Flags 0 make a blocking two-way call. readException rethrows any exception the
			// remote side wrote into the reply.
			this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, _param1, _param2, 0);
			_param2.readException();
		} finally {
			// Both parcels are recycled in finally, so they go back to the pool even when the call
			// throws.
			_param2.recycle();
			_param1.recycle();
		}
	}

}

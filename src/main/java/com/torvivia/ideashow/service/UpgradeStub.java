/*
 * Binder base that unpacks incoming upgrade transactions into the abstract upgrade call.
 * asInterface hands callers either the local object or an UpgradeProxy that sends calls across
 * processes.
 */
package com.torvivia.ideashow.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class UpgradeStub extends Binder implements AppService {

	public UpgradeStub() {
		// Registers this object under the descriptor so queryLocalInterface returns it directly
		// within the same process.
		this.attachInterface(this, "com.torvivia.ideashow.service.UpgradeInterface");
	}
	
	public static AppService asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		
		IInterface iin = obj.queryLocalInterface("com.torvivia.ideashow.service.UpgradeInterface");
		// A local match skips parcelling entirely; any other binder gets wrapped in the proxy.
		if ((iin != null) && iin instanceof AppService) {
			return (AppService)iin;
		}
		
		return new UpgradeProxy(obj);
	}
	
	@Override
	public IBinder asBinder() {
		return this;
	}
	
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
			case INTERFACE_TRANSACTION:
			{
				reply.writeString("com.torvivia.ideashow.service.UpgradeInterface");
				return true;
			}
			case IBinder.FIRST_CALL_TRANSACTION:
			{
				// Reads mirror the proxy's write order: token, then string, then int.
				data.enforceInterface("com.torvivia.ideashow.service.UpgradeInterface");
				String taskName = data.readString();
				int downloadId = data.readInt();
				this.upgrade(taskName, downloadId);
				reply.writeNoException();
				return true;
			}
		}
		// Any other code falls through to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}
}

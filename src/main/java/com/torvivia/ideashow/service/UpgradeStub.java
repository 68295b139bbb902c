package com.torvivia.ideashow.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class UpgradeStub extends Binder implements AppService {

	public UpgradeStub() {
		// The descriptor must match the string in asInterface, onTransact and the proxy. Attaching
		// it lets a caller in the same process get this object back.
		this.attachInterface(this, "com.torvivia.ideashow.service.UpgradeInterface");
	}
	
	public static AppService asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		
		IInterface iin = obj.queryLocalInterface("com.torvivia.ideashow.service.UpgradeInterface");
		// A caller in the same process gets the stub itself and calls it directly. Any other
		// caller gets a proxy that sends the call through a Parcel.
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
	public boolean onTransact(int arg0, Parcel arg1, Parcel arg2, int arg3) throws RemoteException {
		switch (arg0) {
			case INTERFACE_TRANSACTION:
			{
				arg2.writeString("com.torvivia.ideashow.service.UpgradeInterface");
				return true;
			}
			case IBinder.FIRST_CALL_TRANSACTION:
			{
				// This rejects parcels without the matching interface token. The reads must follow
				// the proxy's write order: string, then int.
				arg1.enforceInterface("com.torvivia.ideashow.service.UpgradeInterface");
				String _strTaskName = arg1.readString();
				int _iDownloadId = arg1.readInt();
				this.upgrade(_strTaskName, _iDownloadId);
				arg2.writeNoException();
				return true;
			}
		}
		// Other transaction codes fall through to Binder's default handling.
		return super.onTransact(arg0, arg1, arg2, arg3);
	}
}

/*
 * Bound, sticky Android service hosting the upgrade binder. Binder calls add tasks to an
 * UpgradeManager that is created in onCreate and stopped in onDestroy.
 */
package com.torvivia.ideashow.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.torvivia.ideashow.download.UpgradeManager;

public class UpgradeService extends Service {

	/**
	 * Null until onCreate runs, so binder calls depend on the service being created first.
	 */
	UpgradeManager upgrader = null;
	private Handler handler = null;
	/**
	 * Built with this service so incoming calls can reach its upgrader.
	 */
	UpgradeStub binder = new UpgradeBinder(this);
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		upgrader = new UpgradeManager(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		upgrader.stop();
		try {
			// Pauses the destroying thread for about a second after the manager is told to stop.
			Thread.sleep(1109);
		} catch (Exception e) {
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// START_STICKY asks the system to recreate the service if it is killed.
		return START_STICKY;
	}
	
}

package com.torvivia.ideashow;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.view.Display;
import android.view.WindowManager;

import com.torvivia.ideashow.net.data.ad.DataManager;
import com.torvivia.ideashow.service.AppService;
import com.torvivia.ideashow.util.FileUtils;

/**
 * Application Class Application is global state class. some global configs are
 * stored in this class. The class is initialed before any component is created
 * 
 */
public class ISApp extends Application {
	public boolean shakeEnabled = false;
	
	public boolean isInitialized = false;
	
	public static boolean upgradeDialogShown = false;
	
	public static int currentProjectIndex = 0;
	
	public static int currentPageIndex = 0;
	
	//Global data store for the whole application.
	public static DataManager dataStore;
	
	//The application service object.
	public AppService appService = null;
	
	/**
	 * get application service object.
	 * @return application service object.
	 */
	public final AppService getAppService() {
		return appService;
	}
	
	private static ISApp instance;
	
	/**
	 * Returns null if called before onCreate has run.
	 */
	public static ISApp getInstance() {
		return instance;
	}
	
	/**
	 * whether SDCard is mounted.
	 * @return true if SDCard is mounted, otherwise false.
	 */
	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(
				Environment.getExternalStorageState());
	}
	
	public int screenWidth, screenHeight;	// screen size
	
	@Override
	public void onCreate() {
		// Set before anything else so getInstance() returns this object for the rest of startup;
		// it is null until this runs.
		instance = this;
		
		// Recreated on every process start, so anything held in dataStore does not survive a
		// restart.
		dataStore = new DataManager();
		
		// Screen size is read once here; a later rotation or display change does not update
		// screenWidth or screenHeight.
		Display d = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		instance.screenWidth = d.getWidth();
		instance.screenHeight = d.getHeight();
		
		FileUtils.createAppDirs();
	}
}

package com.torvivia.ideashow.device;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.torvivia.ideashow.ISApp;

public final class DeviceInfo {
    public static String appTag;
	
    public static final String model;
    public static final String osVersion;
    public static String versionName ;

    public static String token = "";

    static {
    	model = Build.MODEL;
        osVersion = "android " + Build.VERSION.RELEASE;
        try {
        	// This runs on first use of the class, so ISApp.getInstance() must already return the
        	// application by then.
        	PackageInfo packageInfo = ISApp.getInstance().getPackageManager().getPackageInfo(ISApp.getInstance().getPackageName(), PackageManager.GET_CONFIGURATIONS);
        	versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        	versionName ="1.0.0.0";
        }
    }
}

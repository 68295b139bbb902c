/*
 * Starts another activity from a given one, attaching the Bundle as intent extras only when it is
 * non-null and holds at least one entry.
 */
package com.torvivia.ideashow.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public final class ActivityLauncher {
	/**
	 * 弹出activity
	 *
	 * @param cls
	 */
	public static void startActivity(Activity fromActivity, Class cls, Bundle bundle){
		Intent it = new Intent(fromActivity, cls);
	
		if(bundle != null && !bundle.isEmpty()){
			it.putExtras(bundle);
		}
	
		fromActivity.startActivity(it);
	}

	public static void startActivityForResult(Activity fromActivity, Class cls, Bundle bundle, int requestCode){
		Intent it = new Intent(fromActivity, cls);
	
		if(bundle != null && !bundle.isEmpty()){
			it.putExtras(bundle);
		}
	
		// The request code comes back to fromActivity's onActivityResult together with the
		// launched activity's result.
		fromActivity.startActivityForResult(it, requestCode);
	} 
}

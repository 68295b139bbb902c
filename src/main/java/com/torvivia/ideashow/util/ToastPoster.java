/*
 * Posts Toast tasks to the main thread so that callers on any thread can show a message. Each
 * method wraps a Handler on the main Looper and posts one of the task Runnables. Exceptions while
 * posting are ignored, so a failed post simply shows nothing.
 */
package com.torvivia.ideashow.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class ToastPoster {
    /**
     * 显示一条 "最后一个版本" 的通知
     * @param context
     */
    public static void showLastVersionToast(Context context){
    	try {
    		// Toasts need a thread with a Looper, hence the main looper rather than the caller's
    		// thread.
    		Handler handler = new Handler(Looper.getMainLooper());  
			handler.post(new LastVersionToastTask(context)); 
    	} catch(Exception e){
    		
    	}
    }
    
    /**
     * 提交 Toast 显示的任务
     */
    public static void postToastResource(Context context, int resId) {
    	try {
    		Handler handler = new Handler(Looper.getMainLooper());  
			handler.post(new ToastResourceTask(context, resId)); 
    	} catch(Exception e){
    		
    	}
    }

    /**
     * 提交 Toast 显示的任务
     */
    public static void postToast(Context context, String message) {
    	try {
    		Handler handler = new Handler(Looper.getMainLooper());  
			handler.post(new ToastMessageTask(context, message)); 
    	} catch(Exception e){
    		
    	}
    }

    /**
     * 提交 Toast 显示的任务
     */
    public static void postToastText(Context context, String text) {
        try {   
    		Handler handler = new Handler(Looper.getMainLooper());   
    		handler.post(new ToastTextTask(context, text));  
    	} catch(Exception e){

    	}
    }
}

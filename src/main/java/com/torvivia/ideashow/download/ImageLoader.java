/*
 * Resolves an image URL to a local file: it returns the path at once when a live memory entry or
 * the MD5-named file on disk exists, otherwise returns null, queues the callback under the URL and
 * makes sure ImageLoadTask is running to fetch it. State is shared with ImageLoadTask through the
 * static fields, and the thread is started under the same lock the thread holds when it decides to
 * exit, so a queued URL is not left without a thread.
 */
package com.torvivia.ideashow.download;

import com.torvivia.ideashow.util.FileUtils;
import com.torvivia.ideashow.util.Logger;
import com.torvivia.ideashow.util.Md5Utils;
import com.torvivia.ideashow.util.StringUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 异步图像加载器
 * 
 * 调用loadImage(url, new ImageCallback(){ ... })
 * 如果图像存在于内存缓存或磁盘则返回本地路径，否则从网络下载图像，完成后回调
 */
public final class ImageLoader {
	//  等待下载完成的回调，按图像地址分组
	static Map pendingCallbacks = new Hashtable();
	//  图像地址与本地路径的内存缓存
	static Map memoryCache = new Hashtable();
	//  下载线程
	static Thread loaderThread;
	//  是否停止
	static boolean stopped = false;
	
	/**
	 * 加载图像
	 * @param url		要下载图像的地址
	 * @param callback 	下载完成后将完成的回调
	 * @return 下载图像的本地位置
	 */
	public static String loadImage(String url, ImageCallback callback) {
		String msg = "下载图片文件, 网络地址:" + url;
		Logger.debug();
		
		String loadedImgURL = null;
		
		if (!StringUtils.isBlank(url)) {
			//  检查内存缓存
		    if (memoryCache.containsKey(url)) {
		        SoftReference ref = (SoftReference)memoryCache.get(url);
		        String path = ref != null ? (String) ref.get() : null;
		        if (FileUtils.isRegularFile(path))
		            return path;
		    }
			
			//  检查它是否存在于本地磁盘
			String path = FileUtils.resolvePath(FileUtils.adDir, Md5Utils.md5Hex(url),".jpg");
			// A disk hit returns the path directly and the callback is never called.
			if (FileUtils.isRegularFile(path)){
				//  存入内存缓存
				putMemoryCache(url, path);
				
				loadedImgURL = path;
			}
			else{
			    //  加入等待队列，等待下载完成
			    synchronized(pendingCallbacks){
			    	if (pendingCallbacks.containsKey(url)) {
			    		Logger.info();
			    		List list = (List)(pendingCallbacks.get(url));
			    		list.add(callback);
			    	}
			    	else {
			            Logger.info();
			    		List list = new ArrayList();
			    		list.add(callback);
			    		pendingCallbacks.put(url, list);
			    	}
			    
			    	//  下载线程未运行时启动它；与线程结束时的队列检查在同一锁内
			    	if (loaderThread == null || !loaderThread.isAlive()) {
    			    	loaderThread = new Thread(new ImageLoadTask());
    			    	loaderThread.start();
			    	}
			    }
			}
		}
		return  loadedImgURL; 
	}
	
	public static void putMemoryCache(String url, String path) {
	    // The GC may clear a SoftReference under memory pressure, and loadImage then treats the
	    // entry as a miss.
	    SoftReference ref = new SoftReference(path);
	    memoryCache.put(url, ref);
	}
}

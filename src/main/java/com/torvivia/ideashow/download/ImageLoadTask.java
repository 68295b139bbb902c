/*
 * Background loop that drains ImageLoader.pendingCallbacks one URL at a time: it downloads the
 * image to an MD5-named .jpg in the ad directory, caches the resulting path, then removes the
 * URL's callback list and calls each callback. The URL stays in the map during the download, so
 * loadImage calls for the same URL meanwhile join the existing list instead of starting another
 * download.
 */
package com.torvivia.ideashow.download;

import com.torvivia.ideashow.api.net.FileChecker;
import com.torvivia.ideashow.util.FileUtils;
import com.torvivia.ideashow.util.Md5Utils;

import java.util.Iterator;
import java.util.List;

/**
 * 下载等待队列中的图像，完成后通知回调
 * 
 */
final class ImageLoadTask implements Runnable {
	@Override
	public final void run() {
	    // Once per thread start, a cache holding more than 10 entries is emptied completely.
	    if (ImageLoader.memoryCache.size()>10) {
	        ImageLoader.memoryCache.clear();
	        System.gc();
	    }
	    
		while (!ImageLoader.stopped) {
			try {
				String url = null;
				
				//  从等待队列取出一个下载任务，队列为空时结束；结束前清除线程，之后加入的地址会启动新线程
				synchronized(ImageLoader.pendingCallbacks) {
					Iterator i = ImageLoader.pendingCallbacks.keySet().iterator();
					if (i.hasNext())
						url = (String)i.next();
					else {
						ImageLoader.loaderThread = null;
						break;
					}
				}
				
	            String localFile = null;		
	            String path = FileUtils.resolvePath(FileUtils.adDir, Md5Utils.md5Hex(url),".jpg");
	        	//  从网络下载图像到本地
	        	if (FileChecker.download(url, path)) {
	        		localFile = path;
	        	}
	        	 
	            //  下载失败时记为空路径
	            if (localFile == null)
	            	localFile = "";
	            //  保存到内存缓存
	            synchronized(ImageLoader.memoryCache) {
	            	ImageLoader.putMemoryCache(url, localFile);
	            }
		        //  通知所有等待该图像的回调
	            synchronized(ImageLoader.pendingCallbacks) {
		            List list = (List)ImageLoader.pendingCallbacks.remove(url);
		            // Callbacks run on this thread while the pendingCallbacks lock is held, so a
		            // slow callback delays every loadImage caller that reaches the queue.
		            for (int j = 0; j < list.size(); ++ j) 
		            	((ImageCallback)list.get(j)).onImageLoaded(localFile);
	            }
			} catch (Exception e){
				//
			}
		}
	}
}

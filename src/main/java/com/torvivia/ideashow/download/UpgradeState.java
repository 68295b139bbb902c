/*
 * Extends DownloadInfo with the downloadId that the worker hands to the downloader for its query.
 */
package com.torvivia.ideashow.download;

/**
 * 记录下载状态
 */
public final class UpgradeState extends DownloadInfo {
	//  升级文件标志
	public int downloadId;
	
	public UpgradeState() {
	    super();
	    
	    downloadId = 0;
	}
}

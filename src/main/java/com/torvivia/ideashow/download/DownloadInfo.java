/*
 * Mutable record of one download's name, URL, byte counts and status codes, passed between a
 * caller and DownloadTask; copyFrom copies each field from one record to another.
 */
package com.torvivia.ideashow.download;

/**
 * 这里持有的下载实例信息
 *
 */
public class DownloadInfo {
	public String name 			= "";
	public String url 			= "";
	public int totalSize 		= 0;
	public int downloadedSize 	= 0;
	public boolean rangeSupported = true;
	//  -1：失败，0：完成，1：下载中，2：等待中，3：暂停
	public int  state			= 0;
	//  0：成功，1：失败，-2：等待中
	public int  result			= -3;

	/**
	 * 复制实例状态信息
	 * @param dest
	 * @param src
	 */
	static public void copyFrom(DownloadInfo dest, DownloadInfo src) {
		// new String on a null name or url throws, so src must have both set.
		dest.name = new String(src.name);
		dest.url  = new String(src.url);
		dest.totalSize = src.totalSize;
		dest.downloadedSize = src.downloadedSize;
		dest.rangeSupported = src.rangeSupported;
		dest.state = src.state;
		dest.result = src.result;
	}
}

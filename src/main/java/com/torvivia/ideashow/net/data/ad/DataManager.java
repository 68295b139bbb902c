package com.torvivia.ideashow.net.data.ad;

import com.torvivia.ideashow.api.base.ApiResponse;

/**
 * The update reply, kept in ISApp.dataStore: whether this version is the newest, and where the
 * newer one is.
 */
public class DataManager extends ApiResponse {
	public String packageId;
	public String versionInfo;
	public int versionCode;
	/**
	 * When true, the other fields may be "" or 0.
	 */
	public boolean upToDate;
	public String updateMessage;
	public String updateUrl;
	public int fileSize;
}

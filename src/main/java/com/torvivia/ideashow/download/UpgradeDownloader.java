/*
 * Downloads an APK upgrade through DownloadTask and mirrors its progress in a system notification.
 * Before every attempt, getUrl queries the update service with redirects disabled and uses the
 * Location header of a 301 or 302 answer as the download address. Files live under UPGRADE_DIR,
 * named by apkName, with .apk for the finished file and .but while downloading. setApkName and
 * setDownloadId must be called before execute, since getName and the query read them.
 */
package com.torvivia.ideashow.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.torvivia.ideashow.ISApp;
import com.torvivia.ideashow.R;
import com.torvivia.ideashow.activity.ProjectsActivity;
import com.torvivia.ideashow.api.config.ResourceConfig;
import com.torvivia.ideashow.device.DeviceInfo;
import com.torvivia.ideashow.util.FileUtils;
import com.torvivia.ideashow.util.Logger;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class UpgradeDownloader extends DownloadTask {	
	private UpgradeRequest request   = null;
	private String			  apkName     = "";
	private int			  downloadId  = 0;
	
	public static final String UPGRADE_DIR  		= FileUtils.storageRoot + "/ideashow/upgrade/";
	
	public static final String UPDATE_CHECK_URL = ResourceConfig.baseUrl + "/repository/ws/version/update.html"; 
	
	public UpgradeDownloader(Context context) {
		super(context);
		request = new UpgradeRequest(this);
	}
	
	private String buildQuery() {		
		String strQuery = "";
		
	    try {
	    	// Values are concatenated without URL encoding, except model, which fetchUpdateUrl
	    	// encodes before this runs.
	    	strQuery = "?dlId=" + request.downloadId 			+ 
	    			   "&oem="  + request.oemId   				+
			           "&os="   + request.osType 				+
			           "&v="    + request.version  				+ 
			           "&ver="  + request.versionName  		+ 
			           "&app="  + request.appName  			+
			           "&model="  + request.model  			+ 
			           "&imei=" + request.imei 				+ 
			           "&pt="   + request.platform 			+ 
			           "&command="   + request.command 		+ 
			           "&sequenceId="  + request.sequenceId ;
	    } catch (Exception ignored) {
	      // ignore any Exception
	    }
	    
	    Logger.verbose();
	    return strQuery;
	}
	
	private String fetchUpdateUrl() {
		String strUrl = "";
		
		try { 
			String location = "";
			byte[] buffer = new byte[getBufferSize()];
			InputStream inputStream = null;
			try {
				// Refilled on every call so the downloadId currently set through setDownloadId is
				// sent; the other fields are fixed values or come from DeviceInfo.
				request.downloadId  = downloadId;
				request.osType = 100;
				request.version = new String("1.0");
				request.oemId = Integer.valueOf("2004");
				request.versionName = new String(DeviceInfo.versionName);
				request.appName = new String("IS");
				// The single-argument URLEncoder.encode uses the platform's default charset.
				request.model = URLEncoder.encode(DeviceInfo.model);
				request.imei = DeviceInfo.appTag;
				request.platform = 100;
				request.command   = 0;
				request.sequenceId   = 0;
			} 
			catch (Exception e) {
			// ignore any Exception
			}
			
			URL myUrl = new URL(UPDATE_CHECK_URL + buildQuery());
			HttpURLConnection conn = (HttpURLConnection) myUrl.openConnection();
			// Redirects must stay unfollowed; otherwise the connection would fetch the target
			// itself and the Location header read below would not be seen.
			conn.setInstanceFollowRedirects(false);
			conn.setConnectTimeout(getConnectTimeout());
			conn.setReadTimeout(getReadTimeout());
	
			int responseCode = conn.getResponseCode();
			
			//  下载地址由重定向的location给出
			if (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
				location = conn.getHeaderField("location");
			}
			else if (responseCode == HttpURLConnection.HTTP_OK) {
				inputStream = conn.getInputStream();
				
				if (inputStream != null) {			
				    while (inputStream.read(buffer) > 0) {
					new String(buffer);
					Logger.trace();
				    }
				
				    inputStream.close();
				}
			}
			
			conn.disconnect();
			
			// getHeaderField returns null when the header is missing, which becomes an empty
			// string here.
			strUrl = location == null ? "" : location;
		} 
	    catch (Exception e) {
		//
	    }
		
	    return strUrl;
	}
	
	@Override
	final protected String getUrl() {
		return fetchUpdateUrl();
	}
	
	public final void setDownloadId(int downloadId) {
		this.downloadId = downloadId;
	}
	
	@Override
	final protected void onProgress(DownloadInfo download) {
		try {
			int   downloadState   = download.state;
			long totalSize             = download.totalSize;
			int   downloadedSize    = download.downloadedSize;

			//  取得应用上下文
			ISApp app = ISApp.getInstance();
			
			//  取得通知管理器
			NotificationManager notificationManager = (NotificationManager) app
					.getSystemService(Context.NOTIFICATION_SERVICE);

			//  创建通知
			Notification notification = new Notification();

			String notifyText = "";

			notification.tickerText = "正在更新";
			notification.icon = R.drawable.ic_launcher48;
			notification.when = System.currentTimeMillis();
			
			// The notification can be dismissed only when the counts match, e.g. 1000 of 1000
			// bytes; while they differ, FLAG_NO_CLEAR pins it.
			if (totalSize == downloadedSize) {
				notification.flags = Notification.FLAG_AUTO_CANCEL;
			}
			else {
				notification.flags = Notification.FLAG_NO_CLEAR;
			}
			

			//  根据下载状态生成通知文本
			switch (downloadState) {
			case 0:
				notifyText = "完成下载";
				break;

			case -1:
				notifyText = "下载失败";
				break;

			case 1:
				// The 100L makes the product a long so large sizes do not overflow int: 30,000,000
				// of 40,000,000 bytes gives 3,000,000,000 / 40,000,000 = 75%.
				notifyText = String.valueOf(downloadedSize * 100L / totalSize)
						+ "%";
				break;

			case 2:
				notifyText = "等待中";
				break;

			case 3:
				notifyText = "暂停 " + (downloadedSize * 100L / totalSize) + "%";
				break;

			default:
				notifyText = "等待中";
			}
			
			try {
				Intent intent = new Intent(app, ProjectsActivity.class);
				// Tapping opens ProjectsActivity, and SINGLE_TOP reuses it when it is already on
				// top; FLAG_UPDATE_CURRENT updates the extras of a matching existing
				// PendingIntent.
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				 
				notification.setLatestEventInfo(app, "下载更新", notifyText,
						PendingIntent.getActivity(app, 0, intent,
								PendingIntent.FLAG_UPDATE_CURRENT));
				//  发出通知
				notificationManager.notify(102, notification);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		} 
		catch (Exception e) {
		}		
	}
	
	@Override
	final protected String getName() {
		return apkName;
	}
	
	@Override
	final protected String getBaseDir() {
		return UPGRADE_DIR;
	}
	
	@Override
	final protected String getExtension() {
		return ".apk";
	}

	@Override
	final protected String getTempExtension() {
		return ".but";
	}
	
	//  已下载的安装包的Uri，文件不存在时为null
	final protected Uri getApkUri() {
	    Uri uri = null;
	    try{
		    File file = new File(getFinalPath());
			if (file.exists()) {
		        uri = Uri.fromFile(file);
		      }
	    }catch(Exception e){
	    	
	    }
		return uri;
	}

	@Override
	final protected boolean verifyComplete(long completeSize) {
		boolean result = false;
		
		try{
			File file = new File(getFinalPath());
			if (file.exists() && file.isFile() && file.length() == completeSize)
				result = true;
		}catch(Exception e){
			
		}
		
		return result;
	}

	public final void setApkName(String apkName){
		this.apkName = apkName;
	}
}

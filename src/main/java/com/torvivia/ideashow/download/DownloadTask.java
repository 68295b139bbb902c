/*
 * Downloads one file over HTTP into a temporary file, resuming with a Range request when the
 * server answers Accept-Ranges: bytes and restarting from zero otherwise. execute drives
 * everything: it copies the caller's DownloadInfo into the task's own info, then repeats
 * probeRemoteFile followed by downloadRanged or downloadFull up to maxRetries times, and finally
 * copies info back. Subclasses supply the URL, file locations, completeness check and progress
 * reporting. cancel and cancelByName can be called from another thread; they only set
 * stopRequested, which the copy loops poll after every read.
 */
package com.torvivia.ideashow.download;

import android.content.Context;

import com.torvivia.ideashow.util.FileUtils;
import com.torvivia.ideashow.util.NetworkHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public abstract class DownloadTask {
	protected DownloadInfo info        = null;
	protected Context      context     = null;
	//  0：无请求，1：暂停，2：取消并删除文件
    protected volatile int stopRequested = 0;
	/**
	 * Upper bound on attempts in execute, with a 500 ms sleep after each failed one, so 100
	 * attempts spend about 50 s sleeping on top of their own network time.
	 */
	protected long         maxRetries  = 100;
	
	
	/**
	 * 根据网络当前状态得出缓冲区大小
	 * @return 缓冲区大小
	 */
	protected static int getBufferSize() {
		return NetworkHelper.updateWifiState() ? 
				65536 :
				16384;
	}
	
	/**
	  * 连接超时时间
	  * @return 超时时间
	  */
	protected static int getConnectTimeout() {
	    return NetworkHelper.updateWifiState() ? 
	    		2000:
	    		5000;
	}
	
	/**
	 * 读取数据时的超时时间
	 * @return 超时时间
	 */
	protected static int getReadTimeout() {
		return NetworkHelper.updateWifiState() ? 
				2000:
				5000;
	}
	 					
	public DownloadTask(Context context) {
		info = new DownloadInfo();		
		this.context = context;
	}

	/**
	 * 取得下载地址
	 * @return 下载地址
	 */
	protected String getUrl() {
		return info.url;
	}

	/**
	 * 向调用方报告下载进度
	 * @param download 当前的下载实例
	 */
	protected abstract void onProgress(DownloadInfo download);

	/**
	 * 中断指定名字的下载
	 * 
	 * @param name	要中断的下载的名字
	 */
	final public void cancelByName(String name) {
		// Matches only the name of the task's current info, so a request for any other name is
		// ignored; a match sets 1, which execute treats as a pause.
		if (info.name.equals(name))
			stopRequested = 1;
	}
	
	/**
	 * 中断当前下载
	 */
	final public void cancel() {
		cancelByName(info.name);
	}
	
	/**
	 * 检查最终文件是否已完整存在
	 * @param downloadedSize 文件的完整长度
	 */
	protected abstract boolean verifyComplete(long downloadedSize);
	
	/**
	 * 根据下载的实例信息（地址、文件名）下载，支持断点续传
	 * @param download
	 * @return 下载结果
	 */
	public final int execute(DownloadInfo download) {
		// The task works on its own copy, so the caller's record changes only when info is copied
		// back after the loop.
		DownloadInfo.copyFrom(info, download);

		// Clears any stop request left from an earlier run, so a cancel issued before execute
		// starts is discarded.
		stopRequested = 0;
		info.state 	  = 1;
		info.result   = -2;	
		onProgress(info);
		
		int result = -1;

		//  最多尝试maxRetries次，每次失败后等待500毫秒
		for (int i = 0;i < maxRetries; ++ i) {
			// Reset at the start of each attempt so the failure state of the previous attempt does
			// not decide this one.
			info.state 	  = 1;
			info.result   = -2;	
			 
			//  网络不可用时终止下载
			if (-1001 == NetworkHelper.checkNetwork()) {
				info.state   = -1;
				info.result  = 1;
				
				break;
			}

			//  检查下载地址是否有效
			String url = getUrl();
			// An empty URL fails the attempt without ending the loop, so getUrl is asked again
			// after the sleep.
			if (url.length() <= 0) {
				info.state = -1;
				info.result   = 1;
			}
			else {
				//  取得远程文件信息，确认是否支持断点续传
				info.url = new String(url);
				// 0 leads to a ranged or full copy, -2 means there is nothing to fetch, and 1
				// leaves state at 1, so the checks below fall through to the sleep and a retry.
				int probeResult = probeRemoteFile();
				if (probeResult == 0) {
				    if (info.rangeSupported){
						result = downloadRanged();
					}
				    else {
						result = downloadFull();
					}
				}
				//  在检测阶段确定下载已经完成
				else if (-2 == probeResult) {
					info.state  = 0;
					result     = 0;
				}
				//  取不到远程文件信息
				else {
					info.result = -1;
					result   = 1;
				}
			} 

			//  下载被暂停
			if (stopRequested == 1) {
				info.state = 3;
				info.result   = -1;
				result     = info.result;
				break;
			} 
			//  下载被取消，删除文件
			else if (stopRequested == 2) {
				info.state = -1;
				info.result   = -1;
				result     = info.result;
				cleanup();
				break;
			} 
			else if (info.state == 0) {
				moveTempFile(true);
				break;
			} 
			else {
				try {
					Thread.sleep(500);
				} catch (Exception e) {
					// ignore any Exception
				}
			}
		} 
			
		// Copies the outcome back into the caller's record and reports it once more.
		DownloadInfo.copyFrom(download, info);
		onProgress(info);
		return result;
	}
	 
	/**
	 * 取得远程文件的属性（长度、是否支持断点续传）
	 * @return 0：可以下载，-2：已经下载完成，1：失败
	 */
	private int probeRemoteFile() {
		// Starts at 1 so every path that reaches no decision, including a server that reports no
		// content length, counts as a failed probe.
		int result = 1;
		try {
			//  确保下载目录存在
			FileUtils.ensureDir(getBaseDir());
			// The length of an existing temp file becomes the resume offset; without a temp file,
			// downloadedSize keeps the value copied in from the caller.
			File file = new File(getTempPath());
			if (file.exists() && file.isFile())
				info.downloadedSize = (int)file.length();

			URL myUrl = new URL(info.url);
			HttpURLConnection conn = (HttpURLConnection) myUrl.openConnection();
			conn.setConnectTimeout(getConnectTimeout());
			conn.setReadTimeout(getReadTimeout());
			
			// getContentLength opens the connection implicitly; only the headers are used and the
			// body is never read before disconnect.
			int currentTotalSize = conn.getContentLength();
			String strRangeSupported = conn.getHeaderField("accept-ranges");
			// Range support is assumed only for an exact "bytes" value; any other value or a
			// missing header sends the attempt to downloadFull.
			if (strRangeSupported != null && strRangeSupported.equals("bytes"))
			    info.rangeSupported = true;
			else
			    info.rangeSupported = false;
			
			conn.disconnect();

			// A totalSize already known from the caller is kept, so a change in the server's
			// length can be detected below.
			if (info.totalSize <= 0)
				info.totalSize = currentTotalSize;

			// Example: stored totalSize 1000 and a 400-byte temp file against a server length of
			// 1000 give result 0 and a resume from byte 400; a server length of 1200 instead
			// deletes the temp file and restarts from 0 with totalSize 1200.
			if (currentTotalSize > 0) {
				//  远程文件已改变，重新下载
				if (info.totalSize != currentTotalSize
						|| info.downloadedSize > info.totalSize) {
					if (file.exists() && file.isFile())
						file.delete();
					info.totalSize = currentTotalSize;
					info.downloadedSize = 0;
				}

				if (info.totalSize > 0) {
				    //  最终文件已完整存在，直接返回
				    if (verifyComplete(info.totalSize)) {
				        moveTempFile(false);
				        result = -2;
				        return result;
				    }
				    
				    //  检查临时文件是否已下载完整
					file = new File(getTempPath());
					// A temp file already at full length counts as finished, so execute skips the
					// transfer and goes straight to moveTempFile.
					if (file.exists() && file.isFile() && file.length() == info.totalSize)
						result = -2;
					else
						result = 0;
				}
			}
		} catch (Exception e) {
			result = 1;
		}
		return result;
	}
	
	/**
	 * 使用Range请求的断点续传下载
	 * @return 下载结果
	 */	
	private int downloadRanged() {
		try {
		    // On Wi-Fi the read buffer is 64 KiB and the copy buffer 128 KiB; otherwise they are
		    // 16 KiB and 32 KiB.
		    byte[] buffer      = new byte[getBufferSize()];
		    byte[] copyBuffer  = new byte[getCopyBufferSize()];
		    //  与缓冲区同时取得，网络切换后仍不超出复制缓冲区
		    int       flushThreshold = getFlushThreshold();
		    int       copyOffset  = 0;
		    int       copyReqCount  = 0;
		    int       lastRequestCount  = 0;
			InputStream inputStream = null;
			
			URL myUrl = new URL(info.url);
			
			HttpURLConnection conn = (HttpURLConnection) myUrl.openConnection();
			conn.setConnectTimeout(getConnectTimeout());
			conn.setReadTimeout(getReadTimeout());
			// The range starts at the resume offset, so the new bytes continue after what the temp
			// file already holds.
			conn.setRequestProperty("Range", "bytes="
					+ info.downloadedSize + "-"
					+ info.totalSize);

			inputStream = conn.getInputStream();
			if (inputStream != null) {
				// Mode "rwd" writes file content to the device synchronously on each write;
				// seeking to downloadedSize keeps the bytes already saved.
				RandomAccessFile fos = new RandomAccessFile(
						getTempPath(), "rwd");
				fos.seek(info.downloadedSize);

				long savedMs = System.currentTimeMillis();
				int count = -1;
				while ((count = inputStream.read(buffer)) > 0) {
					for (int index = 0; index < count; ++ index)
						copyBuffer[copyOffset+index] = buffer[index];

					// Worked bound on Wi-Fi: copyOffset is at most 65536 before a flush and one
					// read adds at most 65536, which totals 131072, exactly the copy buffer size.
					copyOffset += count;
					//  积累到一定长度后再写入文件，减少写入次数
				    if (copyOffset > flushThreshold) {
				    	//  写复制缓冲区
						fos.write(copyBuffer, 0, copyOffset);
						// downloadedSize counts only bytes already written to the file, so
						// progress reports and the final size check ignore bytes still waiting in
						// copyBuffer.
						info.downloadedSize += copyOffset;
						//  清除复制偏移
						copyOffset = 0;
						//  递增写入计数
						copyReqCount ++;
				    }

					//  刷新进度（最多每秒一次）
					if ((System.currentTimeMillis() - savedMs) > 1000
							&& copyReqCount > lastRequestCount) {
						// Progress is sent only when more than a second has passed and at least
						// one flush happened since the last report, so a short download may report
						// only after the final flush.
						onProgress(info);
					    //  保存时刻
						savedMs = System.currentTimeMillis();
						//  保存写入计数
						lastRequestCount = copyReqCount;
					}
					// The stop flag is checked once per read, so a pause takes effect after at
					// most one more buffer, and the partial data is still flushed below so it can
					// be resumed.
					if (stopRequested != 0)
						break;
				}
                //  写入复制缓冲区中剩余的数据
				if (copyOffset > 0) {
			    	//  写复制缓冲区
					fos.write(copyBuffer, 0, copyOffset);
					info.downloadedSize += copyOffset;
					
					onProgress(info);
				}
				inputStream.close();
				fos.close();
				conn.disconnect();

				// A short stream, such as 900 of 1000 bytes, fails the attempt; execute retries
				// and the next probe resumes from byte 900.
				if (info.downloadedSize == info.totalSize) {
					info.state = 0;
					info.result   = 0;
				} else {
					info.state = -1;
					info.result   = 1;
				}
			}
			else {
				info.state = -1;
				info.result = 1;
			}
		} catch (Exception e) {
			info.state = -1;
			info.result   = 1;
		}

		return info.result ;
	}
	
	/**
	 * 下载
	 * 下载完成才返回给调用者，不支持断点续传的下载
	 * @return 下载结果
	 */
	private int downloadFull() {
		// Used when ranges are unsupported: it rewrites the temp file from the first byte, so a
		// partial file from an interrupted attempt is discarded on the next one.
		try {
		    byte[] buffer = new byte[getBufferSize()];
		    byte[] copyBuffer = new byte[getCopyBufferSize()];
		    int       flushThreshold = getFlushThreshold();
		    //  复制缓冲区中的数据长度
		    int	  copyIndex  = 0;
		    int       copyReqCount  = 0;
		    int       lastRequestCount  = 0;
	            
		    URL myUrl = new URL(info.url);
			URLConnection conn = myUrl.openConnection();
			conn.setConnectTimeout(getConnectTimeout());
			conn.setReadTimeout(getReadTimeout());
			
			InputStream inputStream = conn.getInputStream();	
			
			//  文件的总长度
			info.totalSize = conn.getContentLength();
			
			// An unknown content length or a missing stream fails the attempt without touching the
			// temp file.
			if (inputStream != null && info.totalSize > 0) {
				File file = new File(getTempPath());
				if (file.exists())
					file.delete();
				//  重新下载，已下载长度从零开始
				info.downloadedSize = 0;
				FileOutputStream fos = new FileOutputStream(file);
				long savedMs = System.currentTimeMillis();

				int count = -1;
				while ((count = inputStream.read(buffer)) > 0) {
					//  复制到复制缓冲区
					for (int index = 0; index < count; ++ index)
						copyBuffer[copyIndex + index] = buffer[index];
					
					//  更新复制偏移
					copyIndex += count;

					//  积累到一定长度后再写入文件，减少写入次数
				    if (copyIndex > flushThreshold){
				    	//  写复制缓冲区
						fos.write(copyBuffer, 0, copyIndex);
						info.downloadedSize += copyIndex;
						//  清除复制偏移
						copyIndex = 0;
						//  递增写入计数
						copyReqCount ++;
				    }

					//  刷新进度（最多每秒一次）
					if ((System.currentTimeMillis() - savedMs) > 1000
							&& copyReqCount > lastRequestCount) {
						onProgress(info);
					    //  保存时刻
						savedMs = System.currentTimeMillis();
						//  保存写入计数
						lastRequestCount = copyReqCount;
					}
					if (stopRequested != 0)
						break;
				}
                
                //  写入复制缓冲区中剩余的数据
				if (copyIndex > 0) {
			    	//  写复制缓冲区
					fos.write(copyBuffer, 0, copyIndex);
					info.downloadedSize += copyIndex;
					
					onProgress(info);
				}

				inputStream.close();
				fos.close();

				if (info.downloadedSize == info.totalSize) {
					info.state = 0;
					info.result   = 0;
				} else {
					info.state = -1;
					info.result   = 1;
				}
			}	
			else {
				info.state = -1;
				info.result = 1;
			}
		} catch (Exception e) {
			info.state = -1;
			info.result   = 1;
		}

		return info.result;
	}
	
	protected abstract String getBaseDir();
	
	protected abstract String getExtension();	
	
	protected abstract String getTempExtension();

	/**
	 * Final and temp paths share base directory and name and differ only in extension, so both
	 * rely on getName returning the same value for the whole run.
	 */
	final protected String getFinalPath() {
		return FileUtils.resolvePath(getBaseDir(), getName(), getExtension());
	}
	
	private String getTempPath() {
		return FileUtils.resolvePath(getBaseDir(), getName(), getTempExtension());
	}
	
	/**
	 * execute passes true after a successful transfer and the probe passes false when the final
	 * file already matched; the two branches give FileUtils.moveFile the paths in opposite order.
	 */
	private void moveTempFile(boolean finished) {
        if (finished){
        	FileUtils.moveFile(getFinalPath(), getTempPath());
        }
        else{
        	FileUtils.moveFile(getTempPath(), getFinalPath());
        }
	}
	
	protected String getName() {
		return info.name;
	}
	
	/**
	 * Deletes both the temp and the final file for the current name and swallows any error;
	 * execute calls it when stopRequested is 2.
	 */
	final public void cleanup() {
		try{
			File file = new File(getTempPath());

			//  删除临时文件
			if (file.exists() && file.isFile())
				file.delete();

	        //  删除最终文件
			file = new File(getFinalPath());
			if (file.exists() && file.isFile())
					file.delete();		
		}
		catch(Exception e){
			
		}
	}

	//  获取复制缓冲区大小
	private static int getCopyBufferSize() {
		return NetworkHelper.updateWifiState() ? 
				131072 :
				32768;
	}
	
	//  复制缓冲区中的数据超过此长度时写入文件
	private static int getFlushThreshold() {
		return NetworkHelper.updateWifiState() ? 
		    		65536 :
		    		16384;
	}
}

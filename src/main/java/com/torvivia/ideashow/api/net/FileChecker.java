/*
 * Downloads a URL to a file through a sibling temporary file named path plus ".tmp", and moves it
 * over the target only after the whole body has arrived. A non-200 status, a body shorter than the
 * announced length, or an exception thrown before the rename all return false and delete the
 * temporary file. The target is left as it was in those cases.
 */
package com.torvivia.ideashow.api.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file.
 */
public final class FileChecker {
	/**
	 * @return true when the whole file was written to path.
	 */
	public static boolean download(String url, String path) {
		File file = new File(path);
		File temp = new File(path + ".tmp");
		try {
			// Creates the target's folder so the temporary file can be opened in it.
			temp.getParentFile().mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return false;
			}
			// This is -1 when the server sends no length, and then the size check below is
			// skipped.
			long expected = conn.getContentLength();
			long written = 0;
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(temp);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) > 0) {
					out.write(buffer, 0, len);
					written += len;
				}
			} finally {
				out.close();
				in.close();
				conn.disconnect();
			}
			// For example, 10000 bytes announced but only 8192 written means the stream ended
			// early, so the partial file is discarded.
			if (expected >= 0 && written != expected) {
				temp.delete();
				return false;
			}
			file.delete();
			return temp.renameTo(file);
		} catch (Exception e) {
			temp.delete();
			return false;
		}
	}
}

/*
 * Copies bundled asset files into the app's external project directory, replacing earlier copies.
 * copyAssets lists one asset folder, mirrors it under FileUtils.projectDir with the same folder
 * name and streams each entry through copyStream. copyQrCodeImage writes a single image asset to
 * FileUtils.qrCodeFile. Both print errors and carry on rather than throwing.
 */
package com.torvivia.ideashow.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class AssetCopier {
	/**
	 * 复制assets中工程目录下的所有文件到projectdir中的同名目录
	 */
	public static void copyAssets(Context context) {
		AssetManager assetManager = context.getAssets();
		String[] files = null;
		// The target folder is created first because copyStream only creates files, not their
		// parent directories.
		FileUtils.ensureDir(FileUtils.projectDir + "4008628b-1005-4ab6-bd58-ec37512e8cb2");
		String sourceDir = FileUtils.projectDir
				+ "4008628b-1005-4ab6-bd58-ec37512e8cb2" + File.separator;
		try {
			files = assetManager.list("4008628b-1005-4ab6-bd58-ec37512e8cb2");
			// An IOException from opening any entry jumps to the catch below and ends the loop,
			// leaving files copied so far in place.
			for (String filename : files) {
				copyStream(sourceDir, filename,
						assetManager.open("4008628b-1005-4ab6-bd58-ec37512e8cb2"
								+ File.separator + filename));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void copyStream(String parentPath, String filename,
			InputStream inputStream) {
		try {
			File tempFile = new File(parentPath + filename);
			// An existing copy is deleted and recreated, so each call replaces it with the asset's
			// current bytes.
			if (tempFile.exists()) {
				tempFile.delete();
			}
			tempFile.createNewFile();
			OutputStream out = new FileOutputStream(tempFile);
			byte buffer[] = new byte[1024];
			int len;
			while ((len = inputStream.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			out.flush();
			out.close();
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 复制Assets目录下的二维码至 projectdir/qrcode.jpg
	 */
	public static void copyQrCodeImage(Context context) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getAssets().open("qrcode_for_is.jpg");
			// No parent directory is created here, so projectDir must already exist, for example
			// through FileUtils.createAppDirs; otherwise createNewFile throws, the exception is
			// printed and nothing is written.
			File file = new File(FileUtils.qrCodeFile);
			if(file.exists()){
				file.delete();
			}
			
			file.createNewFile();
			out = new FileOutputStream(file);
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			out.flush();
			out.close();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
}

/*
 * Holds the app's fixed storage paths under the external storage root, plus helpers that create,
 * move and delete files and directories there. The path constants are computed once, when the
 * class loads. createAppDirs creates the app and project folders that other writers into
 * projectDir rely on. Most helpers report failure through a boolean or by printing the exception
 * rather than throwing. deleteDirectory walks the tree through deleteRecursive and deleteFile.
 */
package com.torvivia.ideashow.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public final class FileUtils {
	/**
	 * 获取sdcard路径
	 */
	public static final String storageRoot = Environment.getExternalStorageDirectory().getPath();
	/**
	 * ideashow的存储目录
	 */
	public static final String appDir = storageRoot + "/ideashow/";
	/**
	 * ideashow工程文件的根目录
	 */
	public static final String projectDir = storageRoot + "/ideashow/project/";
	/**
	 * 工程的配置文件
	 */
	public static final String configFile = storageRoot + "/ideashow/project/config.xml";
	/**
	 * 二维码图片 
	 */
	public static final String qrCodeFile = storageRoot + "/ideashow/project/qrcode.jpg";
	/**
	 * apk的存储目录
	 */
	public static final String apkDir = storageRoot + "/ideashow/apk/";

	public static final String adDir = storageRoot + "/ideashow/ad/";
	
	/**
	 * Example: "/a/b.jpg" becomes "/a/b_thumb.jpg". Every ".jpg" in the path is removed, and a
	 * path without one, such as "a.png", becomes "a.png_thumb.jpg". Blank input returns null.
	 */
	public static String getThumbnailPath(String path){
		if(!StringUtils.isBlank(path)){
			return path.replace(".jpg", "")+"_thumb.jpg";
		}
		
		return null;
	}
	
	public static String resolvePath(String dir, String projId, String file){
		// Parts are joined with no separator added, so callers supply them: projectDir, "p1" and
		// "/img.jpg" give .../ideashow/project/p1/img.jpg.
		String path = dir + projId + file;
		
		File fileObj = new File(path);
		File parent = fileObj.getParentFile();
		
		// Only the parent directories are created; the file itself is not.
		if(!parent.exists()){
			parent.mkdirs();
		}
		
		return fileObj.getPath();
	}
	
	public static void createAppDirs(){
		ensureDir(appDir);
		ensureDir(projectDir);
	}

	/**
	 * 将一个文件从 src 迁移到 dest
	 *
	 */
	public static void moveFile(String dest, String src) {
		// The argument order is destination first, then source.
		File srcFile = new File(src);
		File destFile = new File(dest);

		// An existing destination file is removed first so the rename can take its name. If the
		// destination is a directory, it is left alone and the move is skipped.
		if (destFile.exists() && destFile.isFile()) {
			destFile.delete();
		}
		
		if (srcFile.exists() && srcFile.isFile() && !destFile.exists()) {
			srcFile.renameTo(destFile);
		}
	}
	
	/**
	 * 删除文件
	 * @param file
	 * @return
	 */
	public static boolean deleteFile(File file) {
		// Only existing regular files are deleted; null, missing paths and directories return
		// false.
		if (file == null || !file.exists() || !file.isFile()) {
			return false;
		}
		return file.delete();
	}
	
	/**
	 * 确保存在路径
	 * 
	 * @param path
	 *            目录
	 * @return
	 */
	public static File ensureDir(String path) {
		// An existing directory is returned as is; otherwise mkdirs creates every missing level.
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * 递归删除文件夹，及其下所有文件
	 *
	 * @param dir
	 *            不能为空，否则直接返回 false
	 * @return
	 */
	private static boolean deleteRecursive(File dir) {
		if (dir == null || !dir.exists() || !dir.isDirectory()) {
			return false;
		}

		// delete all the files within it
		File files[] = dir.listFiles();
		// listFiles returns null on an I/O error; the loop is then skipped and only the final
		// delete decides the result.
		if (files != null) {
			for (File child : files) {
				// A child that is not a directory makes deleteRecursive return false and is
				// deleted as a file instead. Subdirectories are emptied first because File.delete
				// only removes empty directories.
				if (!deleteRecursive(child)) {
					deleteFile(child);
				}
			}
		}

		// last, delete itself
		return dir.delete();
	}

	/**
	 * 保存字符到指定文件
	 * 
	 * @param path
	 * @param data
	 * @return 成功或失败
	 */
	public static boolean writeTextFile(String path, String data) {
		// Any existing file at the path is removed first. The parent directory is not created
		// here, so it must already exist; any exception turns the result into false.
		boolean bRs = true;

		try {
			deleteFileByPath(path);
			
			File file = new File(path);
			FileOutputStream out = new FileOutputStream(file);
			// OutputStreamWriter without a charset uses the platform default, which is UTF-8 on
			// Android.
			OutputStreamWriter stream = new OutputStreamWriter(out);
			
			stream.write(data);

			stream.close();
		} catch (Exception ex) {
			bRs = false;
		}

		return bRs;
	}
	
	/**
	 * 创建新文件，若文件已存在则删除并重新创建新文件
	 * 
	 * @param path
	 * @return
	 */
	public static File createFile(String path) {
		// A path naming a directory is not deleted; createNewFile then returns false and the
		// directory stays in place.
		if (isRegularFile(path)) {
			deleteFileByPath(path);
		}
		File file = new File(path);
		File dir = file.getParentFile();
		if (dir!=null&&!dir.exists()) {
			dir.mkdirs();
		}
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}
	
	/**
	 * 若文件已存在直接返回当前文件，不存在则创建新文件并返回
	 * 
	 * @param path
	 * @return
	 */
	public static File createFileIfAbsent(String path) {
		File file = new File(path);
		// An existing file is returned untouched with its contents kept; only a missing one is
		// created, along with its parent directories.
		if (!file.exists()) {
			File dir = file.getParentFile();
			if (dir!=null&&!dir.exists()) {
				dir.mkdirs();
			}
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}
	
	/**
	 * 删除文件
	 * 
	 * @return 删除动作是否成功
	 */
	public static boolean deleteFileByPath(String path) {
		// A null or empty path counts as success and returns true; a missing file or a directory
		// gives false.
		boolean bRs = true;
		if (path != null && path.length() != 0) {
			File file = new File(path);
			bRs = false;
			if (file.exists() && file.isFile()) {
				bRs = file.delete();
			}
		}
		return bRs;		
	}

	/**
	 * 删除文件夹（include subfolder）
	 * @param dirPath 目标
	 * @return 删除是否成功，若目标不存在则返回false
	 */
	public static boolean deleteDirectory(String dirPath) {
		File directory = new File(dirPath);

		// A missing path or a regular file returns false without touching anything.
		if (!directory.exists() || !directory.isDirectory()) {
			return false;
		}

		File files[] = directory.listFiles();
		if (files != null) {
			for (File child : files) {
				if (!deleteRecursive(child)) {
					deleteFile(child);
				}
			}
		}

		// True only if the directory itself was removed, which cannot happen while any child
		// remains.
		return directory.delete();
	}
	
	/**
	 * 判断当前路径是否为一个文件
	 * @param path
	 * @return
	 */
	public static boolean isRegularFile(String path){
		// A null path makes the File constructor throw NullPointerException, which is caught so
		// the method returns false.
		try{
			File file = new File(path);
			if(file.isFile()&&file.exists()){
				return true;
			}
		}catch(Exception e){
			
		}
		return false;
	}
}

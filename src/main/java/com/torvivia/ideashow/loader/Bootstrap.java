package com.torvivia.ideashow.loader;

import android.content.Context;
import android.os.Handler;

import com.torvivia.ideashow.util.FileUtils;
import com.torvivia.ideashow.util.ProjectXml;

import java.io.File;

/**
 * Entry points for setting up the config file; prepareFiles writes a fresh default and start loads
 * it in the background.
 */
public final class Bootstrap{
	public static void prepareFiles() {
		/* make sure config file exists */
		String filepath = FileUtils.configFile;
		if(FileUtils.isRegularFile(filepath))
			FileUtils.deleteFileByPath(filepath); // we always reset the xml
		// Writes the default XML produced by ProjectXml only when no file is left at the path.
		if (!new File(filepath).exists())
			FileUtils.writeTextFile(filepath, ProjectXml.toXml());
	}
	
	public static void start(Context context, Handler handler) {
		/* copy config from assets */
		final CopyConfigTask copyConfigTask = new CopyConfigTask(context, handler);
		// Result arrives on the handler as message 101.
		copyConfigTask.execute(0);
	}
}

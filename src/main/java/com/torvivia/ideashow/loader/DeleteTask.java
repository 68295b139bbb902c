/*
 * Background task that deletes the path given as its first parameter, but only when
 * FileUtils.isRegularFile accepts it. It then regenerates the config file through
 * Bootstrap.prepareFiles and posts true or false to the handler as message 103.
 */
package com.torvivia.ideashow.loader;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.torvivia.ideashow.util.FileUtils;

public final class DeleteTask extends AsyncTask<String, Void, Boolean> {

	public Context context;
	public Handler handler;
	
	public DeleteTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected final Boolean doInBackground(String... params) {
		boolean deleted = false;
		// Only the first parameter is read; calling execute with no arguments throws
		// ArrayIndexOutOfBoundsException.
		String path = params[0];
		
		if (FileUtils.isRegularFile(path)) {
			FileUtils.deleteDirectory(path);
			// Runs after the deletion, so the config file is rebuilt from the current project
			// state.
			Bootstrap.prepareFiles();
			deleted = true;
		}
		return deleted;
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		if (handler != null) {
			Message msg = new Message();
			msg.what = 103;
			msg.obj = result;
			handler.sendMessage(msg);
		}
	}
}

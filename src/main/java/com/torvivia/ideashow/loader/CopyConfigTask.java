/*
 * Background task that loads the project configuration. On first run it clears the first-run flag,
 * copies config.xml from the app assets to FileUtils.configFile, and copies other assets through
 * AssetCopier. On every run it then parses that file with ProjectXml.fromXml. The Boolean result
 * reaches the handler as message 101 on the UI thread.
 */
package com.torvivia.ideashow.loader;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.torvivia.ideashow.ISApp;
import com.torvivia.ideashow.util.AssetCopier;
import com.torvivia.ideashow.util.FileUtils;
import com.torvivia.ideashow.util.PrefsHelper;
import com.torvivia.ideashow.util.ProjectXml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class CopyConfigTask extends AsyncTask<Integer, Void, Boolean>{
	public Context context;
	public Handler handler;
	
	public CopyConfigTask(Context context, Handler handler){
		this.context = context;
		this.handler = handler;
	}
	
	private Boolean prepareConfig() {
		boolean success = false;
		
		// check first run
		if (PrefsHelper.isFirstRun()) {
			// The flag is cleared before the copy is attempted. commit writes synchronously, which
			// is acceptable because this runs on the background thread.
			ISApp.getInstance().getSharedPreferences("IdeaShow", Context.MODE_PRIVATE).edit().putBoolean("AppFirstRun", false).commit();
			
			/* config.xml */
			Context assetContext = context;
			try {
				// do copy
			    InputStream ins = assetContext.getAssets().open("config.xml");
			    File out = new File(FileUtils.configFile);
			    // Any existing file is removed so the asset copy replaces it completely.
			    if (out.exists()) out.delete();
			    out.createNewFile();
			    FileOutputStream fos = new FileOutputStream(out);
			    byte[] buf = new byte[1024];
			    int len = 0;
			    // Copies in 1024-byte chunks until read returns -1 at end of stream.
			    while((len = ins.read(buf)) > 0) {
			        fos.write(buf, 0, len);
			    }
			    fos.flush();
			    fos.close();
			    ins.close();
			} catch (Exception e) { e.printStackTrace(); }
			
			// copy assets
			AssetCopier.copyAssets(context);
		}
		// Parsing runs even when the copy above threw, so the result reflects whatever file is
		// present at that path.
		success = ProjectXml.fromXml(FileUtils.configFile);
		
		return success;
	}
	
	
	@Override
	protected final Boolean doInBackground(Integer... params) {
		return prepareConfig();
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		if (handler != null) {
			// The handler must recognise what 101 means. msg.obj carries the Boolean parse result.
			Message msg = new Message();
			msg.what = 101;
			msg.obj = result;
			handler.sendMessage(msg);
		}
	}
}

/*
 * Background task that calls ApiManager's checkUpdate off the UI thread and posts the ApiResponse
 * to the handler as message 104. The execute parameters are ignored.
 */
package com.torvivia.ideashow.loader;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.torvivia.ideashow.api.ApiManager;
import com.torvivia.ideashow.api.base.ApiResponse;

public final class FetchTask extends AsyncTask<Integer, Void, ApiResponse> {

	public Context context;
	public Handler handler;
	
	public FetchTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected final ApiResponse doInBackground(Integer... params) {
		return ApiManager.getInstance().checkUpdate();
	}

	@Override
	protected final void onPostExecute(ApiResponse result) {
		// With no handler, the response is simply dropped.
		if (handler != null) {
			Message msg = new Message();
			msg.what = 104;
			msg.obj = result;
			handler.sendMessage(msg);
		}
	}
}

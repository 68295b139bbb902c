/*
 * Background task that asks ApiManager.fetchPage for a page using the first two execute
 * parameters, and posts the ApiResponse to the handler as message 105.
 */
package com.torvivia.ideashow.loader;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.torvivia.ideashow.api.ApiManager;
import com.torvivia.ideashow.api.base.ApiResponse;

public final class QueryTask extends AsyncTask<Integer, Integer, ApiResponse> {

	public Context context;
	public Handler handler;
	
	public QueryTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected final ApiResponse doInBackground(Integer... params) {
		// execute needs at least two Integers; fewer throws ArrayIndexOutOfBoundsException. Their
		// meaning is set by fetchPage.
		return ApiManager.getInstance().fetchPage(params[0], params[1]);
	}

	@Override
	protected final void onPostExecute(ApiResponse result) {
		if (handler != null) {
			Message msg = new Message();
			msg.what = 105;
			msg.obj = result;
			handler.sendMessage(msg);
		}
	}
}

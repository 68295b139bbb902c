/*
 * Fills a DataManager from a status-0 update reply. Only upToDate is required; a missing string
 * field is left as "" and a missing number as 0, by optString and optInt.
 */
package com.torvivia.ideashow.api.protocol.parser;

import com.torvivia.ideashow.api.base.ApiResponse;
import com.torvivia.ideashow.net.data.ad.DataManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateParser extends ResponseParser {
	@Override
	protected ApiResponse parseBody(JSONObject json) throws JSONException {
		DataManager data = new DataManager();
		data.upToDate = json.getBoolean("upToDate");
		data.packageId = json.optString("packageId");
		data.versionInfo = json.optString("versionInfo");
		data.versionCode = json.optInt("versionCode");
		data.updateMessage = json.optString("updateMessage");
		data.updateUrl = json.optString("updateUrl");
		data.fileSize = json.optInt("fileSize");
		return data;
	}
}

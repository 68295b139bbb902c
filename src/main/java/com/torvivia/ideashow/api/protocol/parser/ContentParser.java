/*
 * Builds the content reply from a status-0 body. Each element of the required "ads" array becomes
 * an AdInfo in EmptyResponse.ads, in array order.
 */
package com.torvivia.ideashow.api.protocol.parser;

import com.torvivia.ideashow.api.base.ApiResponse;
import com.torvivia.ideashow.api.protocol.response.EmptyResponse;
import com.torvivia.ideashow.net.data.ad.AdInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ContentParser extends ResponseParser {
	@Override
	protected ApiResponse parseBody(JSONObject json) throws JSONException {
		EmptyResponse response = new EmptyResponse();
		// A missing "ads" or item imageUrl makes get throw, and parse reports that as
		// ParseException. linkUrl is optional and defaults to "".
		JSONArray ads = json.getJSONArray("ads");
		for (int i = 0; i < ads.length(); i++) {
			JSONObject item = ads.getJSONObject(i);
			AdInfo ad = new AdInfo();
			ad.imageUrl = item.getString("imageUrl");
			ad.linkUrl = item.optString("linkUrl");
			response.ads.add(ad);
		}
		return response;
	}
}

package com.torvivia.ideashow.api.protocol.response;

import com.torvivia.ideashow.api.base.ApiResponse;
import com.torvivia.ideashow.net.data.ad.AdInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The content reply: the ads shown on the settings screen.
 */
public class EmptyResponse extends ApiResponse {
	/**
	 * Starts empty and is never null; a reply with an empty "ads" array leaves it empty.
	 */
	public List<AdInfo> ads = new ArrayList<AdInfo>();
}

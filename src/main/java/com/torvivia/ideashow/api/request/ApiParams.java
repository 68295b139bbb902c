/*
 * Reads the four common name/value pairs from DeviceInfo once, at construction. RequestFactory
 * reads the package-private list: it copies the list for a GET query and encodes it as the form of
 * a POST.
 */
package com.torvivia.ideashow.api.request;

import com.torvivia.ideashow.device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The parameters every request carries: device model, OS, app version and the token.
 */
public final class ApiParams {
	final List<NameValuePair> values = new ArrayList<NameValuePair>();

	public ApiParams() {
		values.add(new BasicNameValuePair("model", DeviceInfo.model));
		values.add(new BasicNameValuePair("os", DeviceInfo.osVersion));
		values.add(new BasicNameValuePair("version", DeviceInfo.versionName));
		values.add(new BasicNameValuePair("token", DeviceInfo.token));
	}
}

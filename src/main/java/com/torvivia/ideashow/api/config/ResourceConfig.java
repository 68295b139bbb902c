package com.torvivia.ideashow.api.config;

import com.torvivia.ideashow.ISApp;
import com.torvivia.ideashow.R;

/**
 * Where the app's server is: the server_url setting (res/values/config.xml).
 */
public final class ResourceConfig {
	/**
	 * Read once, when this class first loads; every request URL built from it starts with this
	 * value.
	 */
	public static final String baseUrl = ISApp.getInstance().getString(R.string.server_url);

	/** Where the server's resource paths (ad images) are served. */
	public static final String SERVER_RESOURCE_ROOT_FOR_WEB = baseUrl + "/res";
}

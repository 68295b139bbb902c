package com.torvivia.ideashow.net.data.ad;

/**
 * One ad of the content reply: its image and the link it opens.
 */
public class AdInfo {
	/**
	 * Required in the reply; linkUrl is "" when the reply omits it.
	 */
	public String imageUrl;
	public String linkUrl;
}

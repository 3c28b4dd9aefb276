/*
 * Holds one carousel picture's image, title, link and title flag as strings, set once and read
 * through getters.
 */
package com.galvelor.nineexpress.vo;

/**
 * A carousel (轮播) picture: image, title, link and whether the title is shown.
 */
public class LunboBean {

	private String iphoneimg;
	private String title;
	private String link;
	/**
	 * has_title is a string, so callers compare its text rather than reading a boolean.
	 */
	private String has_title;

	public LunboBean(String iphoneimg, String title, String link, String has_title) {
		this.iphoneimg = iphoneimg;
		this.title = title;
		this.link = link;
		this.has_title = has_title;
	}

	public String getIphoneimg() {
		return iphoneimg;
	}

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}

	public String getHas_title() {
		return has_title;
	}
}

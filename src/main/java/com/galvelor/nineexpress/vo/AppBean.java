/*
 * Holds one recommended app's fields as strings, set once in the constructor and read through
 * getters.
 */
package com.galvelor.nineexpress.vo;

import java.io.Serializable;

/**
 * A recommended app. Serializable because a list of these travels in an Intent (extra "list").
 */
public class AppBean implements Serializable {

	/**
	 * A fixed serialization id means the check does not change when the class is rebuilt. Every
	 * field is a String, so the whole object serializes with no extra work.
	 */
	private static final long serialVersionUID = 1L;

	private String app_id;
	private String app_name;
	private String app_description;
	private String app_packagename;
	private String app_url;
	private String app_image;
	private String app_switch;
	private String app_points;

	/**
	 * All eight values are stored exactly as given, nulls included, with no validation.
	 */
	public AppBean(String app_id, String app_name, String app_description, String app_packagename,
			String app_url, String app_image, String app_switch, String app_points) {
		this.app_id = app_id;
		this.app_name = app_name;
		this.app_description = app_description;
		this.app_packagename = app_packagename;
		this.app_url = app_url;
		this.app_image = app_image;
		this.app_switch = app_switch;
		this.app_points = app_points;
	}

	public String getApp_name() {
		return app_name;
	}

	public String getApp_description() {
		return app_description;
	}

	public String getApp_packagename() {
		return app_packagename;
	}

	public String getApp_url() {
		return app_url;
	}

	public String getApp_image() {
		return app_image;
	}
}

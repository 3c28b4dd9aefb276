/*
 * Holds one advertisement's image, link and name, plus an optional package name, all set once in a
 * constructor and read through getters.
 */
package com.galvelor.nineexpress.vo;

/**
 * An advertisement: image, link and name, plus the package of the advertised app when the ad
 * list gives one.
 */
public class ADBean {

	private String adImage;
	private String adLink;
	private String adName;
	/**
	 * Stays null when the three-argument constructor is used.
	 */
	private String packagename;

	public ADBean(String adImage, String adLink, String adName) {
		this.adImage = adImage;
		this.adLink = adLink;
		this.adName = adName;
	}

	public ADBean(String adImage, String adLink, String adName, String packagename) {
		// Chains to the three-argument form, so both constructors set the shared fields in the
		// same way.
		this(adImage, adLink, adName);
		this.packagename = packagename;
	}

	public String getAdImage() {
		return adImage;
	}

	public String getAdLink() {
		return adLink;
	}

	public String getAdName() {
		return adName;
	}

	public String getPackagename() {
		return packagename;
	}
}

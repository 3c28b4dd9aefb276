/*
 * Holds the three activity pop-up settings as raw strings set by the constructor and read through
 * getters.
 */
package com.galvelor.nineexpress.vo;

/**
 * The activity (活动) pop-up switches: on/off, whether it keeps popping up, and how long the ad
 * page stays. Values are the server's strings ("true" means on).
 */
public class HuodongSwitchBean {

	private String Switch;
	private String conTinue;
	private String openTime;

	public HuodongSwitchBean(String Switch, String conTinue, String openTime) {
		this.Switch = Switch;
		this.conTinue = conTinue;
		this.openTime = openTime;
	}

	public String getSwitch() {
		return Switch;
	}

	public String getConTinue() {
		return conTinue;
	}

	/**
	 * openTime is also a string, so a caller must convert it before using it as a number.
	 */
	public String getOpenTime() {
		return openTime;
	}
}

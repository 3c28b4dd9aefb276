/*
 * Carries one topic's strings from the server to the screens that show topics. Every field starts
 * null and is set one at a time by its setter. Only the banner address, the title and the topic
 * content id have getters. The other six fields are written but never read through this class.
 */
package com.galvelor.nineexpress.vo;

/**
 * A quality (品质) topic. Filled through setters; a key the server leaves out leaves its field null.
 */
public class TeamBean {

	private String backCover;
	private String bannerUrl;
	private String bannerUrlForPad;
	private String coverForPadUrl;
	private String introForPad;
	private String textBg;
	private String title;
	private String topicContentId;
	private String updateTime;

	public void setBackCover(String backCover) {
		this.backCover = backCover;
	}

	public String getBannerUrl() {
		return bannerUrl;
	}

	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}

	public void setBannerUrlForPad(String bannerUrlForPad) {
		this.bannerUrlForPad = bannerUrlForPad;
	}

	public void setCoverForPadUrl(String coverForPadUrl) {
		this.coverForPadUrl = coverForPadUrl;
	}

	public void setIntroForPad(String introForPad) {
		this.introForPad = introForPad;
	}

	public void setTextBg(String textBg) {
		this.textBg = textBg;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTopicContentId() {
		return topicContentId;
	}

	public void setTopicContentId(String topicContentId) {
		this.topicContentId = topicContentId;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}

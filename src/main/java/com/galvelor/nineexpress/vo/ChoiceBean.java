/*
 * Holds one choice entry's picture, like count, content id and item count as strings, set once and
 * read through getters.
 */
package com.galvelor.nineexpress.vo;

/**
 * A 精选 (choice) entry: picture, like count, content id and item count.
 */
public class ChoiceBean {

	private String item_pic;
	/**
	 * The counts are strings, so a caller parses them before doing any arithmetic.
	 */
	private String love;
	private String content_id;
	private String count_num;

	public ChoiceBean(String item_pic, String love, String content_id, String count_num) {
		this.item_pic = item_pic;
		this.love = love;
		this.content_id = content_id;
		this.count_num = count_num;
	}

	public String getItem_pic() {
		return item_pic;
	}

	public String getLove() {
		return love;
	}

	public String getContent_id() {
		return content_id;
	}

	public String getCount_num() {
		return count_num;
	}
}

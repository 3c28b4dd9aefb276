/*
 * Holds one activity's data as raw values set once by the constructor: twelve strings and an array
 * of start times. Only some of them have getters.
 */
package com.galvelor.nineexpress.vo;

/**
 * The current activity (活动): the offered product, the user's state and the start times.
 */
public class NewHuodongBean {

	private String isJoin;
	private String statu;
	private String phone;
	private String num_iid;
	private String title;
	private String pic_url;
	private String origin_price;
	private String now_price;
	private String item_count;
	private String joinNum;
	private String times;
	private String read;
	/**
	 * The array is stored as passed, without a copy, so later changes made by the caller also show
	 * here.
	 */
	private String[] startTime;

	/**
	 * Thirteen positional arguments, mostly Strings: swapping two of them still compiles, so the
	 * call order must match this list exactly.
	 */
	public NewHuodongBean(String isJoin, String statu, String phone, String num_iid, String title,
			String pic_url, String origin_price, String now_price, String item_count, String joinNum,
			String times, String read, String[] startTime) {
		this.isJoin = isJoin;
		this.statu = statu;
		this.phone = phone;
		this.num_iid = num_iid;
		this.title = title;
		this.pic_url = pic_url;
		this.origin_price = origin_price;
		this.now_price = now_price;
		this.item_count = item_count;
		this.joinNum = joinNum;
		this.times = times;
		this.read = read;
		this.startTime = startTime;
	}

	public String getisJoin() {
		return isJoin;
	}

	public String getStatu() {
		return statu;
	}

	public String getPhone() {
		return phone;
	}

	public String getTitle() {
		return title;
	}

	public String getPic_url() {
		return pic_url;
	}

	public String getOrigin_price() {
		return origin_price;
	}

	public String getItem_count() {
		return item_count;
	}

	public String getJoinNum() {
		return joinNum;
	}

	public String getRead() {
		return read;
	}
}

/*
 * Holds one product's id, title, picture URL and price as strings, set once by the constructor.
 */
package com.galvelor.nineexpress.vo;

/**
 * A product inside a 精选 entry.
 */
public class ChoiceCatDataBean {

	private String num_iid;
	private String title;
	private String pic_url;
	/**
	 * The price is kept as a string exactly as received, so formatting and parsing are left to the
	 * caller.
	 */
	private String price;

	public ChoiceCatDataBean(String num_iid, String title, String pic_url, String price) {
		this.num_iid = num_iid;
		this.title = title;
		this.pic_url = pic_url;
		this.price = price;
	}

	public String getNum_iid() {
		return num_iid;
	}

	public String getTitle() {
		return title;
	}

	public String getPic_url() {
		return pic_url;
	}

	public String getPrice() {
		return price;
	}
}

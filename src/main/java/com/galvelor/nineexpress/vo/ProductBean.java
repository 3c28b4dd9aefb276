/*
 * Holds one list row with up to two products. Three constructors fill the first product, each
 * chaining to the shorter one: six core fields, then three more, then a type code. The
 * eleven-argument form sets a separate group of fields directly. The second product is filled
 * afterwards through its setters, and setIs2 tells readers whether to use those values.
 */
package com.galvelor.nineexpress.vo;

import java.io.Serializable;

/**
 * One row of a product list. The first product fills the plain fields; a second product of the
 * same row fills the "2" fields, and is2 tells whether it is there. Travels in Intents as
 * Serializable (extra "bean").
 */
public class ProductBean implements Serializable {

	/**
	 * A fixed serialization id means the check does not change when the class is rebuilt. Every
	 * field is a String, an int or a boolean, so the whole row serializes with no extra work.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Stays 0 unless the ten-argument constructor sets it.
	 */
	private int rp_type;
	private String num_iid;
	private String title;
	private String pic_url;
	private String now_price;
	private String origin_price;
	private String discount;
	private String start_discount;
	private String is_onsale;
	private String total_love_number;

	// Only the 11-argument (值得买) form fills these.
	private String sold;
	private String time;
	private String type;
	private String describe;
	private String more;
	private String source;

	// Second product of the row.
	private boolean is2;
	private int rp_type2;
	private String num_iid2;
	private String title2;
	private String pic_url2;
	private String now_price2;
	private String origin_price2;
	private String discount2;
	private String start_discount2;
	private String is_onsale2;
	private String total_love_number2;

	/**
	 * Base form: the fields it does not take stay null, and rp_type stays 0.
	 */
	public ProductBean(String num_iid, String title, String pic_url, String now_price, String origin_price,
			String discount) {
		this.num_iid = num_iid;
		this.title = title;
		this.pic_url = pic_url;
		this.now_price = now_price;
		this.origin_price = origin_price;
		this.discount = discount;
	}

	public ProductBean(String num_iid, String title, String pic_url, String now_price, String origin_price,
			String discount, String start_discount, String is_onsale, String total_love_number) {
		// Chaining keeps the six shared fields assigned in one place.
		this(num_iid, title, pic_url, now_price, origin_price, discount);
		this.start_discount = start_discount;
		this.is_onsale = is_onsale;
		this.total_love_number = total_love_number;
	}

	public ProductBean(int rp_type, String num_iid, String title, String pic_url, String now_price,
			String origin_price, String discount, String start_discount, String is_onsale,
			String total_love_number) {
		// The type is set last, after the nine fields have been set through the chain.
		this(num_iid, title, pic_url, now_price, origin_price, discount, start_discount, is_onsale,
				total_love_number);
		this.rp_type = rp_type;
	}

	/** 值得买 item: origin_price holds the JSON old_price, describe is title_B + discribe. */
	public ProductBean(String num_iid, String title, String pic_url, String now_price, String origin_price,
			String sold, String time, String type, String describe, String more, String source) {
		// Does not chain, so discount, start_discount, is_onsale and total_love_number stay null
		// and rp_type stays 0 for these items.
		this.num_iid = num_iid;
		this.title = title;
		this.pic_url = pic_url;
		this.now_price = now_price;
		this.origin_price = origin_price;
		this.sold = sold;
		this.time = time;
		this.type = type;
		this.describe = describe;
		this.more = more;
		this.source = source;
	}

	public int getRp_type() {
		return rp_type;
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

	public String getNow_price() {
		return now_price;
	}

	public String getOrigin_price() {
		return origin_price;
	}

	public String getDiscount() {
		return discount;
	}

	public String getStart_discount() {
		return start_discount;
	}

	public String getIs_onsale() {
		return is_onsale;
	}

	public String getTotal_love_number() {
		return total_love_number;
	}

	public String getSold() {
		return sold;
	}

	public String getType() {
		return type;
	}

	public String getDescribe() {
		return describe;
	}

	public String getMore() {
		return more;
	}

	/**
	 * When is2 is false (the default), the second-product fields were never set and hold null or
	 * 0, so callers check this before reading them.
	 */
	public boolean getIs2() {
		return is2;
	}

	/**
	 * Setting is2 does not fill the second product; the setters below must also be called, in any
	 * order.
	 */
	public void setIs2(boolean is2) {
		this.is2 = is2;
	}

	public int getRp_type2() {
		return rp_type2;
	}

	/**
	 * Each second-product setter only stores its value, and nothing checks that is2 is true.
	 */
	public void setRp_type2(int rp_type2) {
		this.rp_type2 = rp_type2;
	}

	public String getNum_iid2() {
		return num_iid2;
	}

	public void setNum_iid2(String num_iid2) {
		this.num_iid2 = num_iid2;
	}

	public String getTitle2() {
		return title2;
	}

	public void setTitle2(String title2) {
		this.title2 = title2;
	}

	public String getPic_url2() {
		return pic_url2;
	}

	public void setPic_url2(String pic_url2) {
		this.pic_url2 = pic_url2;
	}

	public String getNow_price2() {
		return now_price2;
	}

	public void setNow_price2(String now_price2) {
		this.now_price2 = now_price2;
	}

	public String getOrigin_price2() {
		return origin_price2;
	}

	public void setOrigin_price2(String origin_price2) {
		this.origin_price2 = origin_price2;
	}

	public String getDiscount2() {
		return discount2;
	}

	public void setDiscount2(String discount2) {
		this.discount2 = discount2;
	}

	public String getStart_discount2() {
		return start_discount2;
	}

	public void setStart_discount2(String start_discount2) {
		this.start_discount2 = start_discount2;
	}

	public String getIs_onsale2() {
		return is_onsale2;
	}

	public void setIs_onsale2(String is_onsale2) {
		this.is_onsale2 = is_onsale2;
	}

	public String getTotal_love_number2() {
		return total_love_number2;
	}

	public void setTotal_love_number2(String total_love_number2) {
		this.total_love_number2 = total_love_number2;
	}
}

/*
 * Holds up to two products for one list row. The constructors fill only the first product; the
 * second is filled through setters after construction. A row built with a constructor alone
 * therefore has is2 false, null strings and 0.0 prices in its second slot, so readers should check
 * getIs2 before using the "2" getters. start_date and end_date are set only by the ten-argument
 * constructor and have no getters, and sold2 has a setter but no getter.
 */
package com.galvelor.nineexpress.vo;

/**
 * One row of a quality-goods list: the first item in the plain fields, an optional second item
 * in the "2" fields (is2 tells whether it is there). Prices are doubles.
 */
public class TeamCatBean {

	private String item_id;
	private String title;
	private String pic_path;
	private String sold;
	private double price;
	private double price_with_rate;
	private double discount;
	private String start_date;
	private String end_date;
	private String item_urls;

	/**
	 * Defaults to false, and none of the second-item setters change it, so the code that fills a
	 * row has to call setIs2(true) itself.
	 */
	private boolean is2;
	private String item_id2;
	private String title2;
	private String pic_path2;
	private String sold2;
	private double price2;
	private double price_with_rate2;
	private double discount2;
	private String item_urls2;

	public TeamCatBean(String item_id, String title, String pic_path, String sold, double price,
			double price_with_rate, double discount, String item_urls) {
		this.item_id = item_id;
		this.title = title;
		this.pic_path = pic_path;
		this.sold = sold;
		this.price = price;
		this.price_with_rate = price_with_rate;
		this.discount = discount;
		this.item_urls = item_urls;
	}

	public TeamCatBean(String item_id, String title, String pic_path, String sold, double price,
			double price_with_rate, double discount, String start_date, String end_date, String item_urls) {
		// Delegates the eight shared fields first and then adds the two dates, so both
		// constructors fill the first product the same way.
		this(item_id, title, pic_path, sold, price, price_with_rate, discount, item_urls);
		this.start_date = start_date;
		this.end_date = end_date;
	}

	public String getItem_id() {
		return item_id;
	}

	public String getTitle() {
		return title;
	}

	public String getPic_path() {
		return pic_path;
	}

	public String getSold() {
		return sold;
	}

	public double getPrice() {
		return price;
	}

	public double getPrice_with_rate() {
		return price_with_rate;
	}

	public double getDiscount() {
		return discount;
	}

	public String getItem_urls() {
		return item_urls;
	}

	public boolean getIs2() {
		return is2;
	}

	public void setIs2(boolean is2) {
		this.is2 = is2;
	}

	public String getItem_id2() {
		return item_id2;
	}

	public void setItem_id2(String item_id2) {
		this.item_id2 = item_id2;
	}

	public String getTitle2() {
		return title2;
	}

	public void setTitle2(String title2) {
		this.title2 = title2;
	}

	public String getPic_path2() {
		return pic_path2;
	}

	public void setPic_path2(String pic_path2) {
		this.pic_path2 = pic_path2;
	}

	public void setSold2(String sold2) {
		this.sold2 = sold2;
	}

	public double getPrice2() {
		return price2;
	}

	public void setPrice2(double price2) {
		this.price2 = price2;
	}

	public double getPrice_with_rate2() {
		return price_with_rate2;
	}

	public void setPrice_with_rate2(double price_with_rate2) {
		this.price_with_rate2 = price_with_rate2;
	}

	public double getDiscount2() {
		return discount2;
	}

	public void setDiscount2(double discount2) {
		this.discount2 = discount2;
	}

	public String getItem_urls2() {
		return item_urls2;
	}

	public void setItem_urls2(String item_urls2) {
		this.item_urls2 = item_urls2;
	}
}

/*
 * Stores a category's name, id and icon resource id, all set once by the constructor.
 */
package com.galvelor.nineexpress.vo;

/**
 * A category entry with its icon (a drawable id).
 */
public class CategoryBean {

	private String name;
	private String cid;
	private int img;

	public CategoryBean(String name, String cid, int img) {
		this.name = name;
		this.cid = cid;
		this.img = img;
	}
}

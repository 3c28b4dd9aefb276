/*
 * Holds a name and an id, plus an optional image in the three-argument form.
 */
package com.galvelor.nineexpress.vo;

/**
 * A named entry: a category (name, id[, image]) or a search word (word, index).
 */
public class CatBean {

	private String name;
	private String id;
	private String img;

	public CatBean(String name, String id) {
		this.name = name;
		this.id = id;
	}

	/**
	 * img stays null when the two-argument constructor is used.
	 */
	public CatBean(String name, String id, String img) {
		this(name, id);
		this.img = img;
	}

	public String getName() {
		return name;
	}
}

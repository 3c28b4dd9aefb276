/*
 * Holds one page of products together with either its total-page count or the search end flag,
 * exactly as passed to the constructor; only the flag and the product list can be read back.
 */
package com.galvelor.nineexpress.vo;

import java.util.List;

/**
 * A page of products. totalPage holds the server's total_page, or the raw is_end flag for
 * search results ("0" means more pages).
 */
public class ProductInfo {

	private String page;
	private String totalPage;
	private List<ProductBean> productBeans;

	public ProductInfo(String page, String totalPage, List<ProductBean> productBeans) {
		this.page = page;
		this.totalPage = totalPage;
		this.productBeans = productBeans;
	}

	public String getTotalPage() {
		return totalPage;
	}

	public List<ProductBean> getProductBeans() {
		return productBeans;
	}
}

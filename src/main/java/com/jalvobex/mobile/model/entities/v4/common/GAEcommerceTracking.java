/*
 * Read-only ecommerce tracking record filled by Gson, except for the product name, which a caller
 * can overwrite before sending.
 */
package com.jalvobex.mobile.model.entities.v4.common;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Ecommerce data of a click on a listing or an ad: the product and the purchase action sent to
 * analytics.
 */
public class GAEcommerceTracking implements Serializable {

	@Expose
	private String gaProductId;

	@Expose
	private String gaProductName;

	@Expose
	private String gaProductCategory;

	/**
	 * Price and revenue are boxed Doubles, so an absent value is null rather than 0, and unboxing
	 * one without a check throws a NullPointerException.
	 */
	@Expose
	private Double gaProductPrice;

	@Expose
	private String gaProductActionAffiliation;

	@Expose
	private Double gaProductActionRevenue;

	public GAEcommerceTracking() {}

	public String getGaProductId() {
		return gaProductId;
	}

	public String getGaProductName() {
		return gaProductName;
	}

	/**
	 * The only setter, so the product name is the one field a caller can change after reading.
	 */
	public void setGaProductName(String gaProductName) {
		this.gaProductName = gaProductName;
	}

	public String getGaProductCategory() {
		return gaProductCategory;
	}

	public Double getGaProductPrice() {
		return gaProductPrice;
	}

	public String getGaProductActionAffiliation() {
		return gaProductActionAffiliation;
	}

	public Double getGaProductActionRevenue() {
		return gaProductActionRevenue;
	}
}

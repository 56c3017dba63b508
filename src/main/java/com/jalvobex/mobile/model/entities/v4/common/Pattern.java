/*
 * Holds one replacement string per image size, all three filled by Gson. Only small can be
 * overwritten afterwards, and any size missing from the JSON stays null.
 */
package com.jalvobex.mobile.model.entities.v4.common;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Values that replace the size key of a ListingImages pattern URL for each image size.
 */
public class Pattern implements Serializable {

	@Expose
	private String small;

	@Expose
	private String medium;

	@Expose
	private String large;

	public Pattern() {}

	public String getSmall() {
		return small;
	}

	public void setSmall(String small) {
		this.small = small;
	}

	public String getMedium() {
		return medium;
	}

	public String getLarge() {
		return large;
	}
}

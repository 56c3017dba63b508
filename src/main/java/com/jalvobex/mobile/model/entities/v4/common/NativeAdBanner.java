/*
 * Holds the ad unit id and a size string for one banner row. The size can be changed after
 * reading, while the unit id cannot.
 */
package com.jalvobex.mobile.model.entities.v4.common;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Settings of a native ads banner shown as a row of the results: the ad unit and the banner size.
 */
public class NativeAdBanner implements Serializable {

	@Expose
	private String unitId;

	@Expose
	private String size;

	public NativeAdBanner() {}

	public String getUnitId() {
		return unitId;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}
}

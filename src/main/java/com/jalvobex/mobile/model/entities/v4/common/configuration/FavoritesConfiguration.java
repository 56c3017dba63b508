package com.jalvobex.mobile.model.entities.v4.common.configuration;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Favorites: the tracking number of the favorites screens.
 */
public class FavoritesConfiguration implements Serializable {

	@Expose
	private String trackingNumber;

	public FavoritesConfiguration() {}

	public String getTrackingNumber() {
		return trackingNumber;
	}

	public void setTrackingNumber(String trackingNumber) {
		this.trackingNumber = trackingNumber;
	}
}

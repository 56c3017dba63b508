package com.jalvobex.mobile.model.entities.v4.common.configuration;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Saved searches: the tracking number of the saved searches screens.
 */
public class SavedSearchesConfiguration implements Serializable {

	@Expose
	private String trackingNumber;

	public SavedSearchesConfiguration() {}

	public String getTrackingNumber() {
		return trackingNumber;
	}

	public void setTrackingNumber(String trackingNumber) {
		this.trackingNumber = trackingNumber;
	}
}

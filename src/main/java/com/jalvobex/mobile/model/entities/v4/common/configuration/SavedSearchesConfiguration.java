/*
 * Holds one tracking number read from JSON for the saved searches screens. Because it is an int,
 * it reads as 0 when absent.
 */
package com.jalvobex.mobile.model.entities.v4.common.configuration;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Saved searches: the tracking number of the saved searches screens.
 */
public class SavedSearchesConfiguration implements Serializable {

	@Expose
	private int trackingNumber;

	public SavedSearchesConfiguration() {}

	public int getTrackingNumber() {
		return trackingNumber;
	}
}

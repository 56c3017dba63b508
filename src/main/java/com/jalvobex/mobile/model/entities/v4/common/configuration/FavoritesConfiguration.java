/*
 * Holds one tracking number read from JSON. Because it is a primitive int, it reads as 0 when the
 * field is absent.
 */
package com.jalvobex.mobile.model.entities.v4.common.configuration;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Favorites: the tracking number of the favorites screens.
 */
public class FavoritesConfiguration implements Serializable {

	@Expose
	private int trackingNumber;

	public FavoritesConfiguration() {}

	public int getTrackingNumber() {
		return trackingNumber;
	}
}

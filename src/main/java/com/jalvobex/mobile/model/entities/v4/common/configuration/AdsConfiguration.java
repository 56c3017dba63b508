/*
 * Wraps the results banner settings. Nothing is initialized here, so the getter returns null when
 * the JSON lacks the field.
 */
package com.jalvobex.mobile.model.entities.v4.common.configuration;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Ads shown in the app.
 */
public class AdsConfiguration implements Serializable {

	@Expose
	private ListingResultsBannerConfiguration listingResultsBannerConfiguration;

	public AdsConfiguration() {}

	public ListingResultsBannerConfiguration getListingResultsBannerConfiguration() {
		return listingResultsBannerConfiguration;
	}
}

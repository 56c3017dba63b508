/*
 * Holds the service ads for the results banner in JSON order. The list starts empty, so
 * getServicesAd returns an empty list, not null, when the JSON omits the field.
 */
package com.jalvobex.mobile.model.entities.v4.common.configuration;

import com.google.gson.annotations.Expose;
import com.jalvobex.mobile.model.entities.v4.common.ServiceAd;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Service ads shown as banners in the results.
 */
public class ListingResultsBannerConfiguration implements Serializable {

	@Expose
	private List<ServiceAd> servicesAd = new ArrayList<>();

	public ListingResultsBannerConfiguration() {}

	public List<ServiceAd> getServicesAd() {
		return servicesAd;
	}
}

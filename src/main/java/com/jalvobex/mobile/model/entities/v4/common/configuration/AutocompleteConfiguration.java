/*
 * Read-only holder for the autocomplete country code and the places switch, filled only by Gson
 * since there are no setters. The switch is a boxed Boolean, so callers must handle null.
 */
package com.jalvobex.mobile.model.entities.v4.common.configuration;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Location autocomplete: the country code to restrict places to and whether the places service
 * is used.
 */
public class AutocompleteConfiguration implements Serializable {

	@Expose
	private String countryCode;

	@Expose
	private Boolean googlePlacesEnabled;

	public AutocompleteConfiguration() {}

	public String getCountryCode() {
		return countryCode;
	}

	public Boolean getGooglePlacesEnabled() {
		return googlePlacesEnabled;
	}
}

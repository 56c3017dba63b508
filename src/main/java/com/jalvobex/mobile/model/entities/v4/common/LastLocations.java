/*
 * Keeps the recently chosen locations in a map from country id to an
 * AutocompleteLocationsResponse, so each country has its own list. getLocationsMap rebuilds the
 * map if it is null, which happens when the JSON holds an explicit null for it. The per-country
 * lookup goes through that getter, so it never meets a null map.
 */
package com.jalvobex.mobile.model.entities.v4.common;

import com.google.gson.annotations.Expose;
import com.jalvobex.mobile.model.entities.v4.common.response.AutocompleteLocationsResponse;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The locations last chosen, kept per country id, newest first.
 */
public class LastLocations implements Serializable {

	@Expose
	private Map<String, AutocompleteLocationsResponse> locationsMap = new HashMap<>();

	public LastLocations() {}

	/**
	 * Never null. Changes to the map are changes to this object.
	 */
	public Map<String, AutocompleteLocationsResponse> getLocationsMap() {
		if (locationsMap == null) {
			locationsMap = new HashMap<>();
		}
		return locationsMap;
	}

	/**
	 * The stored list itself, not a copy, so callers can edit it in place; null when the country
	 * has none yet.
	 */
	public List<Location> getLastLocationsByCountryID(String countryID) {
		AutocompleteLocationsResponse locations = getLocationsMap().get(countryID);
		return locations != null ? locations.getLocations() : null;
	}
}

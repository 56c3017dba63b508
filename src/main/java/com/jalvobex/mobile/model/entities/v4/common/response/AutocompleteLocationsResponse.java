/*
 * Response holding a status and a list of locations, both read from JSON; the status setter lets
 * the app replace it afterwards.
 */
package com.jalvobex.mobile.model.entities.v4.common.response;

import com.google.gson.annotations.Expose;
import com.jalvobex.mobile.model.entities.v4.common.Location;
import com.jalvobex.mobile.model.entities.v4.common.Status;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Locations matching a text; also the list of the recent locations of a country in LastLocations.
 */
public class AutocompleteLocationsResponse implements Serializable {

	@Expose
	private Status status;

	@Expose
	private List<Location> locations = new ArrayList<>();

	public AutocompleteLocationsResponse() {}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	/**
	 * Returns the held list itself, so adding to or clearing it changes this response; it stays
	 * empty when the JSON has no locations field.
	 */
	public List<Location> getLocations() {
		return locations;
	}
}

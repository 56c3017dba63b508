/*
 * Response echoing the stored-data action it answers, together with a status and the favorite
 * listings; only the status can be changed after the object is read from JSON.
 */
package com.jalvobex.mobile.model.entities.v4.common.response;

import com.google.gson.annotations.Expose;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.Status;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileStoredAction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer to a FavoritesRequest: the action it answers and the user's favorite listings.
 */
public class FavoritesResponse implements Serializable {

	@Expose
	private Status status;

	@Expose
	private EnumMobileStoredAction action;

	@Expose
	private List<Listing> listings = new ArrayList<>();

	public FavoritesResponse() {}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public EnumMobileStoredAction getAction() {
		return action;
	}

	/**
	 * Returns the held list, not a copy; it is empty rather than null when the JSON leaves
	 * listings out.
	 */
	public List<Listing> getListings() {
		return listings;
	}
}

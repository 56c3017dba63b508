/*
 * Pairs a stored-action value with the listing it applies to, as a Gson-mapped request body. Both
 * fields start null and are set by the setters or by Gson. No constructor is declared, so Java
 * supplies the no-argument one.
 */
package com.jalvobex.mobile.model.entities.v4.common.request;

import com.google.gson.annotations.Expose;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileStoredAction;

import java.io.Serializable;

/**
 * Request of the favorites end point: get the user's favorites, or add or remove a listing.
 */
public class FavoritesRequest implements Serializable {

	@Expose
	private EnumMobileStoredAction action;

	@Expose
	private Listing listing;

	public EnumMobileStoredAction getAction() {
		return action;
	}

	public void setAction(EnumMobileStoredAction action) {
		this.action = action;
	}

	public Listing getListing() {
		return listing;
	}

	public void setListing(Listing listing) {
		this.listing = listing;
	}
}

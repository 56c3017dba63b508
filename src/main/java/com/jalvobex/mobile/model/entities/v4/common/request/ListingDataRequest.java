/*
 * Carries a list of listing ids. The no-argument form starts with an empty list, while the other
 * constructor stores the given list itself, so later changes to that list show in this request.
 */
package com.jalvobex.mobile.model.entities.v4.common.request;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Request of the listing data end point: the ids of the listings whose data is wanted.
 */
public class ListingDataRequest implements Serializable {

	@Expose
	private List<String> listingIDs = new ArrayList<>();

	public ListingDataRequest() {}

	public ListingDataRequest(List<String> listingIDs) {
		this.listingIDs = listingIDs;
	}

	public List<String> getListingIDs() {
		return listingIDs;
	}
}

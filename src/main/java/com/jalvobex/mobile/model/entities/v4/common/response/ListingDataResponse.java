/*
 * Response holding a status and the listings returned; the list is created empty with the object
 * and filled from the JSON.
 */
package com.jalvobex.mobile.model.entities.v4.common.response;

import com.google.gson.annotations.Expose;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.Status;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer to a ListingDataRequest: the listings asked for, with all their data.
 */
public class ListingDataResponse implements Serializable {

	@Expose
	private Status status;

	@Expose
	private List<Listing> listings = new ArrayList<>();

	public ListingDataResponse() {}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	/**
	 * The caller gets the same list object, so changes to it show in this response.
	 */
	public List<Listing> getListings() {
		return listings;
	}
}

/*
 * Response holding a status and the listings returned for a similar-listings call; the list starts
 * empty and is filled from the JSON.
 */
package com.jalvobex.mobile.model.entities.v4.common.response;

import com.google.gson.annotations.Expose;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.Status;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer to a SimilarListingsRequest: the listings similar to the one asked for.
 */
public class SimilarListingsResponse implements Serializable {

	@Expose
	private Status status;

	@Expose
	private List<Listing> listings = new ArrayList<>();

	public SimilarListingsResponse() {}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	/**
	 * The same list object is returned each time, not a copy.
	 */
	public List<Listing> getListings() {
		return listings;
	}
}

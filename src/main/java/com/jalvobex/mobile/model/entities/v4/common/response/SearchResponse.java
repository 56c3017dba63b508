/*
 * Response holding a status, one page of listings, a total result count and search extras; only
 * the status has a setter.
 */
package com.jalvobex.mobile.model.entities.v4.common.response;

import com.google.gson.annotations.Expose;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.Status;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer to a SearchRequest: one page of listings, the total number of results and the extras of
 * the search.
 */
public class SearchResponse implements Serializable {

	@Expose
	private Status status;

	@Expose
	private List<Listing> listing = new ArrayList<>();

	/**
	 * Integer, so it is null when the JSON leaves it out; unboxing it to an int then throws a
	 * NullPointerException.
	 */
	@Expose
	private Integer totalResults;

	@Expose
	private SearchExtras searchExtras;

	public SearchResponse() {}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public List<Listing> getListing() {
		return listing;
	}

	public Integer getTotalResults() {
		return totalResults;
	}

	public SearchExtras getSearchExtras() {
		return searchExtras;
	}
}

/*
 * Mutable request body pairing search parameters with a page number, both filled through the
 * setters before the object is sent.
 */
package com.jalvobex.mobile.model.entities.v4.common.request;

import com.google.gson.annotations.Expose;
import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;

import java.io.Serializable;

/**
 * Request of the search end point.
 */
public class SearchRequest implements Serializable {

	@Expose
	private SearchParameters searchParameters;

	/** Page of results asked for, from 1. */
	@Expose
	private Integer page;

	public SearchParameters getSearchParameters() {
		return searchParameters;
	}

	public void setSearchParameters(SearchParameters searchParameters) {
		this.searchParameters = searchParameters;
	}

	public Integer getPage() {
		return page;
	}

	/**
	 * Stores the value unchecked; a null page is kept, and Gson leaves null fields out of the JSON
	 * unless serializeNulls is set.
	 */
	public void setPage(Integer page) {
		this.page = page;
	}
}

/*
 * Holder for one search ads query, filled only from the JSON since it has no setter; it is null
 * when the response has none.
 */
package com.jalvobex.mobile.model.entities.v4.common.response;

import com.google.gson.annotations.Expose;
import com.jalvobex.mobile.model.entities.v4.common.AdSenseQuery;

import java.io.Serializable;

/**
 * Extras of a search response, such as the query of the search ads shown with the results.
 */
public class SearchExtras implements Serializable {

	@Expose
	private AdSenseQuery adSenseQuery;

	public AdSenseQuery getAdSenseQuery() {
		return adSenseQuery;
	}
}

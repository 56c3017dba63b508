/*
 * Holds the text of the search ads query for a page of results. Gson fills its one exposed field,
 * and getQuery is the only way to read it.
 */
package com.jalvobex.mobile.model.entities.v4.common;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Query of the search ads shown with a page of results.
 */
public class AdSenseQuery implements Serializable {

	@Expose
	private String query;

	public AdSenseQuery() {}

	public String getQuery() {
		return query;
	}
}

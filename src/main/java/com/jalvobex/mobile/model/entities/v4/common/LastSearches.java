/*
 * Stores the recent searches of every country in one list. getLastSearchesForCountry filters that
 * list by the country id each SavedSearch carries.
 */
package com.jalvobex.mobile.model.entities.v4.common;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The last searches made, of every country, newest first. Each one carries the id of its country.
 */
public class LastSearches implements Serializable {

	@Expose
	private List<SavedSearch> lastSearches = new ArrayList<>();

	public LastSearches() {}

	/**
	 * Returns the stored list itself, so changes made through it change this object. It can be
	 * null if Gson read a null list.
	 */
	public List<SavedSearch> getLastSearches() {
		return lastSearches;
	}

	/**
	 * A new list with the searches of the given country, in the stored order. Never null: empty
	 * when there are none.
	 */
	public List<SavedSearch> getLastSearchesForCountry(String countryId) {
		List<SavedSearch> searches = new ArrayList<>();
		// A null list or a null country id gives an empty result. equals is called on the
		// argument, so entries whose country id is null never match.
		if (lastSearches != null && countryId != null) {
			for (SavedSearch search : lastSearches) {
				if (search != null && countryId.equals(search.getCountryId())) {
					searches.add(search);
				}
			}
		}
		return searches;
	}
}

/*
 * Wraps a SearchParameters with what the client tracks about it: the stored id, country id, date,
 * result counts and notification choices. The one-argument constructor starts a record from the
 * parameters alone and leaves the ids, counts and flags null for the caller or Gson to fill.
 * LastSearches filters these records by countryId, so setting or clearing it decides which
 * country's list a record appears in.
 */
package com.jalvobex.mobile.model.entities.v4.common;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A search the user saved as an alert, or one of the last searches made. A last search carries
 * the id of the country it was made in; a saved search has no country id.
 */
public class SavedSearch implements Serializable {

	@Expose
	private String storedSearchID;

	@Expose
	private String countryId;

	@Expose
	private String date;

	/**
	 * Held by reference: the constructor and the setter keep the object they are given, so
	 * changing that object later changes this search too.
	 */
	@Expose
	private SearchParameters searchParameters;

	@Expose
	private Integer numberOfResults;

	/**
	 * No setter here, so the value comes only from the JSON.
	 */
	@Expose
	private Integer newListings;

	/**
	 * Boxed Booleans, so null means no choice was read, which differs from false. Callers must
	 * check before unboxing.
	 */
	@Expose
	private Boolean emailNotificationSelected;

	@Expose
	private Boolean mobileNotificationSelected;

	public SavedSearch() {}

	public SavedSearch(SearchParameters searchParameters) {
		this.searchParameters = searchParameters;
	}

	public String getStoredSearchID() {
		return storedSearchID;
	}

	public void setStoredSearchID(String storedSearchID) {
		this.storedSearchID = storedSearchID;
	}

	public String getCountryId() {
		return countryId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public SearchParameters getSearchParameters() {
		return searchParameters;
	}

	public void setSearchParameters(SearchParameters searchParameters) {
		this.searchParameters = searchParameters;
	}

	public Integer getNumberOfResults() {
		return numberOfResults;
	}

	public void setNumberOfResults(Integer numberOfResults) {
		this.numberOfResults = numberOfResults;
	}

	public Integer getNewListings() {
		return newListings;
	}

	public Boolean getEmailNotificationSelected() {
		return emailNotificationSelected;
	}

	public void setEmailNotificationSelected(Boolean emailNotificationSelected) {
		this.emailNotificationSelected = emailNotificationSelected;
	}

	public Boolean getMobileNotificationSelected() {
		return mobileNotificationSelected;
	}

	public void setMobileNotificationSelected(Boolean mobileNotificationSelected) {
		this.mobileNotificationSelected = mobileNotificationSelected;
	}

	@Override
	public String toString() {
		// Leaves out newListings and both notification flags.
		return "SavedSearch{" +
				"storedSearchID='" + storedSearchID + '\'' +
				", countryId='" + countryId + '\'' +
				", date='" + date + '\'' +
				", searchParameters=" + searchParameters +
				", numberOfResults=" + numberOfResults +
				'}';
	}
}

/*
 * Request body tying one listing to the search it appeared in and to its position in that search's
 * results; all three values are filled through setters and none is checked.
 */
package com.jalvobex.mobile.model.entities.v4.common.request;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Request of the track data end point: a listing of a search and its position in the results.
 */
public class TrackDataRequest implements Serializable {

	@Expose
	private String listingID;

	@Expose
	private String searchID;

	/**
	 * Integer rather than int, so an unset position stays null and Gson leaves it out of the JSON
	 * instead of sending zero.
	 */
	@Expose
	private Integer listingPosition;

	public String getListingID() {
		return listingID;
	}

	public String getSearchID() {
		return searchID;
	}

	public Integer getListingPosition() {
		return listingPosition;
	}

	public void setListingID(String listingID) {
		this.listingID = listingID;
	}

	public void setSearchID(String searchID) {
		this.searchID = searchID;
	}

	public void setListingPosition(Integer listingPosition) {
		this.listingPosition = listingPosition;
	}
}

/*
 * Request body naming one listing by its ID, which is set only through the constructor and read
 * back by getListingID.
 */
package com.jalvobex.mobile.model.entities.v4.common.request;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Request of the similar listings end point: the listing to find similar ones for.
 */
public class SimilarListingsRequest implements Serializable {

	@Expose
	private String listingID;

	public SimilarListingsRequest() {}

	public SimilarListingsRequest(String listingID) {
		this.listingID = listingID;
	}

	public String getListingID() {
		return listingID;
	}
}

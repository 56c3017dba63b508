/*
 * Response echoing the listing action it answers, with a status and two lists, one of listings and
 * one of candidatures. Both lists start empty, so a response that carries only one kind leaves the
 * other empty rather than null.
 */
package com.jalvobex.mobile.model.entities.v4.common.response;

import com.google.gson.annotations.Expose;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.Status;
import com.jalvobex.mobile.model.entities.v4.enums.EnumListingAction;
import com.jalvobex.mobile.model.entities.v4.jobs.Candidature;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer to a MyListingsRequest: the action it answers and the listings concerned (all the user's
 * listings for GET_USER_LISTINGS, else the changed one) and, for the jobs actions, the candidatures
 * concerned.
 */
public class MyListingsResponse implements Serializable {

	@Expose
	private Status status;

	@Expose
	private EnumListingAction action;

	@Expose
	private List<Listing> listings = new ArrayList<>();

	/**
	 * Candidature comes from the jobs package, so this shared response also carries jobs data; the
	 * list stays empty when the JSON has no candidatures.
	 */
	@Expose
	private List<Candidature> candidatures = new ArrayList<>();

	public MyListingsResponse() {}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public EnumListingAction getAction() {
		return action;
	}

	public List<Listing> getListings() {
		return listings;
	}

	public List<Candidature> getCandidatures() {
		return candidatures;
	}
}

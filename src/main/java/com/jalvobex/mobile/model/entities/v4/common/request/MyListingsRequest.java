/*
 * Request body holding one action plus optional subjects: a listing, a user and a list of
 * candidatures, each null until set. Nothing here checks which of them a given action needs. All
 * four fields carry @Expose, and Gson leaves null fields out by default, so only the ones that
 * were set are written.
 */
package com.jalvobex.mobile.model.entities.v4.common.request;

import com.google.gson.annotations.Expose;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.User;
import com.jalvobex.mobile.model.entities.v4.enums.EnumListingAction;
import com.jalvobex.mobile.model.entities.v4.jobs.Candidature;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Request of the my listings end point: an action on the user's listings, on a listing's
 * candidates or on candidatures.
 */
public class MyListingsRequest implements Serializable {

	@Expose
	private EnumListingAction action;

	@Expose
	private Listing listing;

	@Expose
	private User user;

	/**
	 * Declared as ArrayList rather than List, so setCandidatures accepts only that type, and the
	 * list is stored as passed, not copied.
	 */
	@Expose
	private ArrayList<Candidature> candidatures;

	public EnumListingAction getAction() {
		return action;
	}

	public Listing getListing() {
		return listing;
	}

	public User getUser() {
		return user;
	}

	public void setAction(EnumListingAction action) {
		this.action = action;
	}

	public void setListing(Listing listing) {
		this.listing = listing;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setCandidatures(ArrayList<Candidature> candidatures) {
		this.candidatures = candidatures;
	}
}

/*
 * Request body combining a stored-data action with the saved searches it applies to; the action is
 * set by its setter, while the searches go into the list the getter exposes.
 */
package com.jalvobex.mobile.model.entities.v4.common.request;

import com.google.gson.annotations.Expose;
import com.jalvobex.mobile.model.entities.v4.common.SavedSearch;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileStoredAction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Request of the stored searches end point: get the user's saved searches, or add or remove the
 * given ones.
 */
public class StoredSearchesRequest implements Serializable {

	@Expose
	private EnumMobileStoredAction action;

	/**
	 * Created with the object, so a list left empty is written by Gson as an empty JSON array
	 * rather than left out.
	 */
	@Expose
	private List<SavedSearch> storedSearches = new ArrayList<>();

	public EnumMobileStoredAction getAction() {
		return action;
	}

	public void setAction(EnumMobileStoredAction action) {
		this.action = action;
	}

	/**
	 * Never null after construction; callers add the searches to send to it.
	 */
	public List<SavedSearch> getStoredSearches() {
		return storedSearches;
	}
}

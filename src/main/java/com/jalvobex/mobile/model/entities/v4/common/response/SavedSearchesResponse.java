/*
 * Response echoing the stored-data action it answers, with a status and the saved searches; the
 * action has no setter, so it comes only from the JSON.
 */
package com.jalvobex.mobile.model.entities.v4.common.response;

import com.google.gson.annotations.Expose;
import com.jalvobex.mobile.model.entities.v4.common.SavedSearch;
import com.jalvobex.mobile.model.entities.v4.common.Status;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileStoredAction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer to a StoredSearchesRequest: the action it answers and the user's saved searches.
 */
public class SavedSearchesResponse implements Serializable {

	@Expose
	private Status status;

	@Expose
	private EnumMobileStoredAction action;

	@Expose
	private List<SavedSearch> savedSearches = new ArrayList<>();

	public SavedSearchesResponse() {}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public EnumMobileStoredAction getAction() {
		return action;
	}

	/**
	 * Returns the held list itself; it is empty, not null, when the JSON leaves savedSearches out.
	 */
	public List<SavedSearch> getSavedSearches() {
		return savedSearches;
	}
}

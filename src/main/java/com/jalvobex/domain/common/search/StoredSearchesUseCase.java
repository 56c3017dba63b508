/*
 * Contract for sending one saved-search request, so callers need not know which app's controller
 * prepares and sends it.
 */
package com.jalvobex.domain.common.search;

import com.jalvobex.mobile.model.entities.v4.common.request.StoredSearchesRequest;

/**
 * The user's saved searches: get, add, update and remove, by the request's action.
 */
public interface StoredSearchesUseCase {

    void requestStoredSearches(StoredSearchesRequest storedSearchesRequest);
}

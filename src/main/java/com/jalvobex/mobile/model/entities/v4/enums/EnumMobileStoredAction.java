/*
 * Used by StoredSearchesRequest, FavoritesResponse and SavedSearchesResponse, the last two echoing
 * the action they answer.
 */
package com.jalvobex.mobile.model.entities.v4.enums;

/**
 * Actions on stored data (favorites, saved searches).
 */
public enum EnumMobileStoredAction {
    GET,
    ADD,
    REMOVE
}

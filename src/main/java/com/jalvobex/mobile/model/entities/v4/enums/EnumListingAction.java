/*
 * Nine actions; Gson sends each by constant name, so renaming one changes the value sent and read.
 */
package com.jalvobex.mobile.model.entities.v4.enums;

/**
 * Actions of a my-listings request.
 */
public enum EnumListingAction {
    GET_USER_LISTINGS,
    POST_LISTING,
    UPDATE_LISTING,
    DELETE_LISTING,
    APPLY_TO_LISTING,
    UNSUBSCRIBE_FROM_LISTING,
    GET_LISTING,
    GET_CANDIDATES_FOR_LISTING,
    CHANGE_CANDIDATE_STATUS
}

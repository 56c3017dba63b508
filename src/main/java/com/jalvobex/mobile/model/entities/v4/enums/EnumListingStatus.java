/*
 * A listing has one of two states; Gson maps an unknown name in the JSON to null.
 */
package com.jalvobex.mobile.model.entities.v4.enums;

/**
 * Publication status of a listing.
 */
public enum EnumListingStatus {
    ACTIVE,
    INACTIVE
}

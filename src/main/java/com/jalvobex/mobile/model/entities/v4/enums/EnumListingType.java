/*
 * Declaration order sets the ordinals, so inserting a constant shifts the ordinals of those after
 * it.
 */
package com.jalvobex.mobile.model.entities.v4.enums;

/**
 * Kind of an item of a listings list.
 */
public enum EnumListingType {
    PARTNER_LISTING,
    NATIVE_AD,
    GOOGLE_SEARCH_AD,
    GOOGLE_NATIVE_AD,
    MULTIBANNER,
    SERVICE_LINK,
    DYNAMIC_BANNER
}

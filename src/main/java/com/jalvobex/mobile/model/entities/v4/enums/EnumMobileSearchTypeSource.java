/*
 * Eight sources, four of them deep-link variants; Gson maps each by constant name.
 */
package com.jalvobex.mobile.model.entities.v4.enums;

/**
 * Where a search comes from.
 */
public enum EnumMobileSearchTypeSource {
    REGULAR,
    FILTER,
    MAP,
    STORED_SEARCH,
    DEEP_LINK,
    DEEP_LINK_EMAIL,
    DEEP_LINK_REFERRAL,
    DEEP_LINK_SHARED
}

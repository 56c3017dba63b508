/*
 * Each constant stores its key in a final field set by the enum constructor.
 */
package com.jalvobex.mobile.model.entities.v4.enums;

/**
 * Sort types of the results. The localizable key is the order name the configuration gives
 * (OrderType.getOrderName), which is also the name of the string resource shown for it.
 */
public enum EnumMobilePropSortType {
    UPDATE_DATE("sort_update_date");

    private final String localizableKey;

    EnumMobilePropSortType(String localizableKey) {
        this.localizableKey = localizableKey;
    }

    /**
     * Returns the key, not name(): for UPDATE_DATE this is sort_update_date, so lookups by key
     * must use this value.
     */
    public String getLocalizableKey() {
        return localizableKey;
    }
}

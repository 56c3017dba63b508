/*
 * Renaming a constant changes both the tag key prefix and the name Gson sends, so keys built with
 * the old name no longer match.
 */
package com.jalvobex.mobile.model.entities.v4.enums;

/**
 * Filter kinds. The name is the prefix of a filter tag key ("NAME" or "NAME - value").
 */
public enum EnumFilterTypes {
    PROPERTY_TYPES,
    PRICE,
    AREA,
    BEDROOM,
    BATHROOM,
    ONLY_PHOTOS,
    ONLY_SALES,
    KEYWORDS,
    UPDATE_DATE,
    RADIUS
}

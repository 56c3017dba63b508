/*
 * The sizes are declared from smallest to largest, so their ordinals and compareTo follow that
 * order.
 */
package com.jalvobex.mobile.model.entities.v4.enums;

/**
 * Sizes of a listing image, see ListingImages.getUrlForImageFileAtPosition.
 */
public enum EnumImageSize {
    SMALL,
    MEDIUM,
    LARGE
}

/*
 * Gson reads and writes these by constant name, as it does with the other enums here.
 */
package com.jalvobex.mobile.model.entities.v4.enums;

/**
 * Type of a user, also used as the design dimension of the tracking.
 */
public enum EnumMobileUserType {
    REGULAR,
    CANDIDATE,
    PUBLISHER,
    REDESIGN,
    ORIGINAL_DESIGN
}

/*
 * Two events, read and written by Gson as their constant names.
 */
package com.jalvobex.mobile.model.entities.v4.enums;

/**
 * Events of a listing sent to the listing events function.
 */
public enum EnumListingEvents {
    CLICK,
    VIEW
}

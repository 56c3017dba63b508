/*
 * Three change states; Gson maps them by constant name.
 */
package com.jalvobex.mobile.model.entities.v4.enums;

/**
 * Change of a listing since the last time the user saw it.
 */
public enum EnumUpdateStatus {
    NEW,
    UPDATED,
    REMOVED
}

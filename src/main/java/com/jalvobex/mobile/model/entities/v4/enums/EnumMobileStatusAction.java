/*
 * Has a single constant; Gson maps any other name in the JSON to null.
 */
package com.jalvobex.mobile.model.entities.v4.enums;

/**
 * Action the server asks of the app in a response status.
 */
public enum EnumMobileStatusAction {
    REFRESH_NOTIFICATION_TOKEN
}

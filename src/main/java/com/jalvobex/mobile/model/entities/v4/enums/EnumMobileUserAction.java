/*
 * Used by both UserRequest and UserResponse; Gson sends it by constant name.
 */
package com.jalvobex.mobile.model.entities.v4.enums;

/**
 * Actions of a user request.
 */
public enum EnumMobileUserAction {
    REGISTER,
    NOTIFICATIONS_TOKEN,
    CHECK_USER,
    LOGIN,
    LOGOUT,
    FORGOT_PASSWORD,
    SWITCH_PROFILE,
    SET_USER,
    CHANGE_PASSWORD
}

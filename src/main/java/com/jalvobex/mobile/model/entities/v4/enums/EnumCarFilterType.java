/*
 * Gson writes each constant by its name, so renaming one changes the value sent.
 */
package com.jalvobex.mobile.model.entities.v4.enums;

/**
 * Kind of a car filter value: a make or a model.
 */
public enum EnumCarFilterType {
    MAKE,
    MODEL
}

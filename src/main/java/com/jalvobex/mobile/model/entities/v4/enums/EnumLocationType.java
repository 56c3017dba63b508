/*
 * Gson reads and writes these by constant name, and declaration order sets the ordinals.
 */
package com.jalvobex.mobile.model.entities.v4.enums;

/**
 * Level of a Location in the administrative hierarchy. The map centres on the whole area for a
 * PROVINCE.
 */
public enum EnumLocationType {
    REGION,
    PROVINCE,
    CITY,
    DISTRICT,
    NEIGHBORHOOD
}

/*
 * Maps between spinner positions and property-type groups: the default position is always zero,
 * and a group is found by a linear search that compares the name of its property type with
 * TextUtils.equals.
 */
package com.jalvobex.homes.views.utils;

import android.text.TextUtils;

import com.jalvobex.mobile.model.entities.v4.homes.PropertyTypeGroup;

import java.util.List;

/**
 * Helpers for the property-type spinners, which list the groups by the name of their property
 * type.
 */
public class PropertyTypeSelectionUtils {

    /**
     * The spinner position selected when nothing else applies: the first group.
     */
    public static int getPropertyTypeDefaultPosition() {
        return 0;
    }

    /**
     * The first group whose property type has this name, or null when none has it.
     */
    public static PropertyTypeGroup getPropertyTypeGroupForName(String name, List<PropertyTypeGroup> propertyTypeGroups) {
        // A null list is treated as empty, so the lookup returns null rather than throwing.
        if (propertyTypeGroups != null) {
            for (PropertyTypeGroup propertyTypeGroup : propertyTypeGroups) {
                // Groups without a property type are skipped. TextUtils.equals treats two null
                // names as equal, so a null name matches a type whose name is also null.
                if (propertyTypeGroup.getPropertyType() != null
                        && TextUtils.equals(propertyTypeGroup.getPropertyType().getName(), name)) {
                    return propertyTypeGroup;
                }
            }
        }
        return null;
    }
}

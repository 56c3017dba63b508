/*
 * Two callbacks for filter edits: a plain one, and one that carries the newly chosen property type
 * group.
 */
package com.jalvobex.views.listeners;

import com.jalvobex.mobile.model.entities.v4.homes.PropertyTypeGroup;

/**
 * A filter value was changed by the user.
 */
public interface FilterChangeListener {

    void onFilterChanged();

    /**
     * The property type group was changed.
     */
    void onFilterChanged(PropertyTypeGroup propertyTypeGroup);
}

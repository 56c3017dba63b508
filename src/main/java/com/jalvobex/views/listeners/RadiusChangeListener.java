package com.jalvobex.views.listeners;

import com.jalvobex.mobile.model.entities.v4.common.filter.RadiusSearchFilter;

/**
 * Events of the radius bar.
 */
public interface RadiusChangeListener {

    /**
     * The bar was touched.
     */
    void onRadiusPressed();

    /**
     * The user moved the pin to a new radius.
     */
    void onRadiusChanged(RadiusSearchFilter radiusSearchFilter);

    /**
     * The bar was released.
     */
    void onRadiusReleased();
}

package com.jalvobex.views.listeners;

import android.widget.EditText;

/**
 * Actions of the location field.
 */
public interface FiltersLocationListener {

    /**
     * The location field was clicked, so a location is to be chosen.
     */
    void onLocationClicked();

    /**
     * The location was cleared.
     */
    void onClearLocationClicked();

    /**
     * The current device location is to be used; the field shows its address.
     */
    void onGeoLocationClicked(EditText locationTextView);
}

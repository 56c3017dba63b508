/*
 * Contract for a location picker: it adds a Context and the list of matching locations to
 * LoadDataView's loading and error calls.
 */
package com.jalvobex.mvp.views;

import android.content.Context;

import com.jalvobex.mobile.model.entities.v4.common.Location;

import java.util.ArrayList;

/**
 * Location picker with autocomplete.
 */
public interface AutocompleteLocationsView extends LoadDataView {

    Context getContext();

    void showLocations(ArrayList<Location> locations);
}

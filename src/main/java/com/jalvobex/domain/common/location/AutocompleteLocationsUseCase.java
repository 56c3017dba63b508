/*
 * Declares two kinds of work: a server round trip, requestAutocompleteLocations followed by
 * onAutocompleteLocationsReceived, and filterLocationsList, which returns a list built from a
 * given list and text without making a request.
 */
package com.jalvobex.domain.common.location;

import com.jalvobex.mobile.model.entities.v4.common.Location;
import com.jalvobex.mobile.model.entities.v4.common.response.AutocompleteLocationsResponse;

import java.util.List;

/**
 * Location autocomplete from the server, and local filtering of a location list.
 */
public interface AutocompleteLocationsUseCase {

    void requestAutocompleteLocations(String searchText);

    void onAutocompleteLocationsReceived(AutocompleteLocationsResponse responseObject);

    List<Location> filterLocationsList(List<Location> locations, String text);
}

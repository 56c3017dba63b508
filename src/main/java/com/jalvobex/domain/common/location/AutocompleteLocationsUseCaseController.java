/*
 * Requests location suggestions for a search text, posts the processed
 * AutocompleteLocationsResponse to the UI bus, and filters a location list locally by text. The
 * search text itself is the request object passed to objectRepository. The Otto subscriber runs
 * processResponseObject, then sendObjectToPresenter posts on mUiBus and calls unregisterBus.
 * filterLocationsList works only on its arguments and touches no state.
 */
package com.jalvobex.domain.common.location;

import com.jalvobex.domain.common.BaseUseCase;
import com.jalvobex.mobile.model.entities.v4.common.Location;
import com.jalvobex.mobile.model.entities.v4.common.response.AutocompleteLocationsResponse;
import com.jalvobex.mobile.model.rest.RestDataSource;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class AutocompleteLocationsUseCaseController extends BaseUseCase implements AutocompleteLocationsUseCase {
    private AutocompleteLocationsResponse autocompleteLocations = null;

    public AutocompleteLocationsUseCaseController(RestDataSource dataSource, Bus uiBus, Bus restBus) {
        super(dataSource, uiBus, restBus);
    }
    
    @Override
    public void requestAutocompleteLocations(String searchText) {
        // The field is reset before each request, so objectRepository always receives null as the
        // response argument.
        autocompleteLocations = null;
        objectRepository(searchText, autocompleteLocations, AutocompleteLocationsResponse.class, true);
    }
    
    @Subscribe
    @Override
    public void onAutocompleteLocationsReceived(AutocompleteLocationsResponse responseObject) {
        responseObject = (AutocompleteLocationsResponse) processResponseObject(responseObject);
        sendObjectToPresenter(responseObject);
    }
    
    protected void sendObjectToPresenter(Object responseObject) {
        sendAutocompleteLocationsToPresenter((AutocompleteLocationsResponse) responseObject);
        unregisterBus();
    }

    public void sendAutocompleteLocationsToPresenter(AutocompleteLocationsResponse response) {
        mUiBus.post(response);
    }

    @Override
    public List<com.jalvobex.mobile.model.entities.v4.common.Location> filterLocationsList(List<com.jalvobex.mobile.model.entities.v4.common.Location> autoCompletelocations, String text) {

        // A location is kept when any of its four names, lowercased, contains the lowercased text;
        // for text "mad", a name1 of "Madrid" matches. A null input list yields an empty list. An
        // empty text keeps every location with at least one non-null name. A null text throws
        // NullPointerException as soon as a non-null name is checked.
        List<com.jalvobex.mobile.model.entities.v4.common.Location> filteredLocations = new ArrayList<com.jalvobex.mobile.model.entities.v4.common.Location>();

        if (autoCompletelocations != null) {
            for (com.jalvobex.mobile.model.entities.v4.common.Location location : autoCompletelocations) {
                if ((location.getName1() != null && location.getName1().toLowerCase().contains(text.toLowerCase()))
                        || (location.getName2() != null && location.getName2().toLowerCase().contains(text.toLowerCase()))
                        || (location.getName3() != null && location.getName3().toLowerCase().contains(text.toLowerCase()))
                        || (location.getName4() != null && location.getName4().toLowerCase().contains(text.toLowerCase()))
                ) {
                    filteredLocations.add(location);
                }
            }
        }
        return filteredLocations;
    }

    @Override
    protected boolean mergeUserPrefsInResponse(Object prefs, Object response) {
        return true;
    }
}

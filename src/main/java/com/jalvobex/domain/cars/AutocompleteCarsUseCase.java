/*
 * Declares one autocomplete round trip: requestAutocompleteCars sends a keyword,
 * onAutocompleteAreasCars takes the answer and sendAutocompleteCarsToPresenter passes it on.
 */
package com.jalvobex.domain.cars;

import com.jalvobex.mobile.model.entities.v4.cars.AutocompleteCarsResponseCars;

/**
 * Car autocomplete from the server.
 */
public interface AutocompleteCarsUseCase {

    void requestAutocompleteCars(String keyword);

    void onAutocompleteAreasCars(AutocompleteCarsResponseCars autocompleteCarsResponse);

    void sendAutocompleteCarsToPresenter(AutocompleteCarsResponseCars autocompleteCarsResponse);
}

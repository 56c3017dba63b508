/*
 * Requests car autocomplete suggestions for a keyword and hands the result to the UI.
 * requestAutocompleteCars starts the lookup through the base class's objectRepository. The restBus
 * delivers the answer to onAutocompleteAreasCars, which runs it through processResponseObject and
 * then sendObjectToPresenter. That posts it on the UI bus before calling unregisterBus.
 */
package com.jalvobex.domain.cars;

import com.jalvobex.domain.common.BaseUseCase;
import com.jalvobex.mobile.model.entities.v4.cars.AutocompleteCarsResponseCars;
import com.jalvobex.mobile.model.rest.RestDataSource;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

/**
 * Presenter to retrieve Autocomplete Cars.
 */
public class AutocompleteCarsUseCaseController extends BaseUseCase implements AutocompleteCarsUseCase {

    private AutocompleteCarsResponseCars mAutocompleteCars = null;
    /**
     * Constructor.
     */
    public AutocompleteCarsUseCaseController(RestDataSource restDataSource, Bus uiBus, Bus restBus) {
        super(restDataSource, uiBus, restBus);
    }

    @Override
    public void requestAutocompleteCars(String keyword) {
        // The field is cleared before every request, so objectRepository always receives null as
        // the existing object for this type.
        mAutocompleteCars = null;
        objectRepository(keyword, mAutocompleteCars, AutocompleteCarsResponseCars.class, true);
    }

    @Subscribe
    @Override
    public void onAutocompleteAreasCars(AutocompleteCarsResponseCars autocompleteCarsResponse) {
        this.sendObjectToPresenter(processResponseObject(autocompleteCarsResponse));
    }

    @Override
    public void sendAutocompleteCarsToPresenter(AutocompleteCarsResponseCars autocompleteCarsResponse) {
        mUiBus.post(autocompleteCarsResponse);
    }

    @Override
    protected void sendObjectToPresenter(Object response) {
        this.sendAutocompleteCarsToPresenter((AutocompleteCarsResponseCars) response);
        unregisterBus();
    }

    @Override
    protected boolean mergeUserPrefsInResponse(Object responseSource, Object responseToMerge) {
        // Always answers false, whatever pair of responses it is given.
        return false;
    }

}

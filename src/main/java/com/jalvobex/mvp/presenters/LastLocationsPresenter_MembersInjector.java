/*
 * Fills a LastLocationsPresenter's UI bus and its autocomplete and last-locations controllers from
 * providers kept since construction. create is a static factory equivalent to the constructor.
 * injectMembers does the assignment.
 */
package com.jalvobex.mvp.presenters;

import com.jalvobex.domain.common.location.AutocompleteLocationsUseCaseController;
import com.jalvobex.domain.common.location.LastLocationsUseCaseController;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LastLocationsPresenter_MembersInjector
        implements MembersInjector<LastLocationsPresenter> {

    private final Provider<Bus> mUIBusProvider;

    private final Provider<AutocompleteLocationsUseCaseController> mAutocompleteLocationsControllerProvider;

    private final Provider<LastLocationsUseCaseController> mLastLocationsControllerProvider;

    /**
     * Providers are stored, not resolved, so building the injector creates no controller.
     */
    public LastLocationsPresenter_MembersInjector(
            Provider<Bus> mUIBusProvider,
            Provider<AutocompleteLocationsUseCaseController> mAutocompleteLocationsControllerProvider,
            Provider<LastLocationsUseCaseController> mLastLocationsControllerProvider) {
        this.mUIBusProvider = mUIBusProvider;
        this.mAutocompleteLocationsControllerProvider = mAutocompleteLocationsControllerProvider;
        this.mLastLocationsControllerProvider = mLastLocationsControllerProvider;
    }

    public static MembersInjector<LastLocationsPresenter> create(
            Provider<Bus> mUIBusProvider,
            Provider<AutocompleteLocationsUseCaseController> mAutocompleteLocationsControllerProvider,
            Provider<LastLocationsUseCaseController> mLastLocationsControllerProvider) {
        return new LastLocationsPresenter_MembersInjector(
                mUIBusProvider,
                mAutocompleteLocationsControllerProvider,
                mLastLocationsControllerProvider);
    }

    @Override
    public void injectMembers(LastLocationsPresenter instance) {
        // A null presenter fails here before any provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each get happens per call, in the order bus, autocomplete, last locations. A provider
        // that throws leaves the fields after it unset on that presenter.
        instance.mUIBus = mUIBusProvider.get();
        instance.mAutocompleteLocationsController = mAutocompleteLocationsControllerProvider.get();
        instance.mLastLocationsController = mLastLocationsControllerProvider.get();
    }

}

/*
 * Connects an autocomplete location screen to its domain controllers. requestLocations shows a
 * loading state and asks the autocomplete controller for matches. The answer comes back as an
 * AutocompleteLocationsResponse on the Otto bus, where onLocationsReceived hides loading and shows
 * either the locations or the error status. Recent locations are read and stored per country ID.
 * The country code, name, ID, language and Google Places flag are read again from the countries,
 * configuration and header singletons on each call, and none of them is cached here.
 */
package com.jalvobex.mvp.presenters;

import android.content.Context;

import com.jalvobex.di.BaseDomainComponent;
import com.jalvobex.domain.common.ConfigurationUseCaseController;
import com.jalvobex.domain.common.CountriesUseCaseController;
import com.jalvobex.domain.common.SingletonCommon;
import com.jalvobex.domain.common.location.AutocompleteLocationsUseCaseController;
import com.jalvobex.domain.common.location.LastLocationsUseCaseController;
import com.jalvobex.mobile.model.entities.v4.common.Location;
import com.jalvobex.mobile.model.entities.v4.common.response.AutocompleteLocationsResponse;
import com.jalvobex.mobile.model.rest.RestUtils;
import com.jalvobex.mvp.views.AutocompleteLocationsView;
import com.jalvobex.views.activities.BaseLocationsActivity;
import com.jalvobex.views.application.BaseApplication;
import com.jalvobex.views.utils.LocationUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class AutocompleteLocationsPresenter extends Presenter {

    //------------------------------------------------------------------------------------------------------------------
    // Dependency Injection

    @Inject
    public AutocompleteLocationsUseCaseController mAutocompleteLocationsController;

    @Inject
    public LastLocationsUseCaseController mLastLocationsController;

    @Inject
    public CountriesUseCaseController mCountriesUseCaseController;

    @Inject
    public ConfigurationUseCaseController mConfigurationUseCaseController;

    //------------------------------------------------------------------------------------------------------------------
    // Subscribed View

    private final AutocompleteLocationsView mAutocompleteLocationsView;

    //------------------------------------------------------------------------------------------------------------------
    // Constructor

    public AutocompleteLocationsPresenter(final AutocompleteLocationsView autocompleteLocationsView, BaseDomainComponent domainComponent) {
        this.mAutocompleteLocationsView = autocompleteLocationsView;
        // Every @Inject field, including the controllers that all the request methods use, is null
        // until this call returns.
        dependencyDomainInjection(domainComponent);
    }

    private void dependencyDomainInjection(BaseDomainComponent domainComponent) {
        domainComponent.inject(this);
    }

    //------------------------------------------------------------------------------------------------------------------
    // UI Logic

    /**
     * Request autocomplete locations.
     *
     * @param term The term string
     */
    public void requestLocations(final String term) {
        // Loading stays visible until onLocationsReceived handles the matching response event,
        // which hides it on both success and error.
        mAutocompleteLocationsView.showLoading();
        mAutocompleteLocationsController.requestAutocompleteLocations(term);
    }

    public ArrayList<Location> requestLastLocations() {
        final List<Location> lastLocations = mLastLocationsController.getLastLocationsByCountryID(getCurrentCountryID());
        // A null result from the controller is passed on as null; any non-null list must be an
        // ArrayList or the cast throws ClassCastException.
        return lastLocations != null ? (ArrayList<Location>) lastLocations : null;
    }

    public void addLastLocation(Location location, String countryId) {
        mLastLocationsController.addLastLocations(location, countryId);
    }

    @Subscribe
    public void onLocationsReceived(final AutocompleteLocationsResponse event) {
        mAutocompleteLocationsView.hideLoading();

        // Only a status without error shows the list and reports the response timing, and that
        // branch also requires the view to be a BaseLocationsActivity.
        if (!RestUtils.responseWithError(event.getStatus())) {
            ArrayList<Location> locations = (ArrayList<Location>) event.getLocations();
            mAutocompleteLocationsView.showLocations(locations);
            ((BaseLocationsActivity) mAutocompleteLocationsView).trackResponseTiming(event.getStatus().getResponseTimingMillis());
        } else {
            mAutocompleteLocationsView.showError(event.getStatus());
        }
    }

    @Override
    protected Context getContext() {
        // Falls back to the application context when the presenter was built with a null view.
        return mAutocompleteLocationsView != null ? mAutocompleteLocationsView.getContext() : BaseApplication.getAppContext();
    }

    public ArrayList<Location> filterLocationList(List<Location> listToFilter, String term) {
        return (ArrayList<Location>) mAutocompleteLocationsController.filterLocationsList(listToFilter, term);
    }

    /**
     * Check if the user country is located based on address location and selected
     * country
     *
     * @return If is correct or not
     */
    public boolean isCurrentCountryLocated() {
        // Unlike getContext, this reads the context straight from the view, so the view must be
        // non-null here.
        String userCountryCode = LocationUtils.getUserCountryCode(mAutocompleteLocationsView.getContext());

        // When the user's country code cannot be found the check passes; otherwise case is
        // ignored, so a selected locale of es_ES and a user code of es compare equal.
        if (userCountryCode != null) {
            return getCurrentCountryCode().equalsIgnoreCase(userCountryCode);
        } else {
            return true;
        }
    }

    public String getCurrentCountryCode() {
        // Takes the second underscore-separated part of the selected country's locale, so es_ES
        // gives ES; a locale without an underscore throws ArrayIndexOutOfBoundsException.
        return mCountriesUseCaseController.obtainSelectedCountry().getLocale().split("_")[1];
    }

    public String getAutocompleteCountryCode() {
        return mConfigurationUseCaseController.getAutocompleteConfiguration().getCountryCode();
    }

    public String getCurrentLanguage() {
        return SingletonCommon.getInstance().getHeadersInfo().getLocaleSelected();
    }

    public String getCurrentCountryID() {
        return mCountriesUseCaseController.obtainSelectedCountry().getCountryID();
    }

    public String getCurrentCountryName() {
        return mCountriesUseCaseController.obtainSelectedCountry().getCountryName();
    }

    public Boolean isGooglePlacesEnabled() {

        // A missing autocomplete configuration means Places is off; otherwise the flag comes from
        // a second read of the same configuration.
        if (mConfigurationUseCaseController.getAutocompleteConfiguration() == null) {
            return false;
        } else {
            return mConfigurationUseCaseController.getAutocompleteConfiguration().getGooglePlacesEnabled();
        }
    }
}

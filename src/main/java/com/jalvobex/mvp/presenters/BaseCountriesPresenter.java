package com.jalvobex.mvp.presenters;

import android.content.Context;

import com.jalvobex.di.BaseDomainComponent;
import com.jalvobex.domain.common.ConfigurationUseCaseController;
import com.jalvobex.domain.common.CountriesUseCaseController;
import com.jalvobex.domain.common.user.UserListingUseCaseController;
import com.jalvobex.domain.common.user.UserUseCaseController;
import com.jalvobex.mobile.model.entities.v4.common.ConfigurationResponse;
import com.jalvobex.mobile.model.entities.v4.common.Country;
import com.jalvobex.mobile.model.entities.v4.common.response.CountriesResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.UserResponse;
import com.jalvobex.mobile.model.rest.RestUtils;
import com.jalvobex.mvp.views.ErrorView;
import com.jalvobex.mvp.views.SettingsView;
import com.jalvobex.views.application.BaseApplication;
import com.jalvobex.views.utils.LocationUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Base presenter for country, language and configuration settings. It forwards changes to the
 * controllers and reports responses to the settings and error views.
 */
public abstract class BaseCountriesPresenter extends Presenter {

    //------------------------------------------------------------------------------------------------------------------
    // Dependency Injection

    @Inject
    public CountriesUseCaseController mCountriesController;

    @Inject
    public UserUseCaseController mUserUseCase;

    @Inject
    public UserListingUseCaseController mUserListingUseCase;

    //------------------------------------------------------------------------------------------------------------------
    // @param mSettingsView (View)

    protected SettingsView mSettingsView;

    //------------------------------------------------------------------------------------------------------------------
    // @param mErrorView (View)

    private ErrorView mErrorView;

    //------------------------------------------------------------------------------------------------------------------
    // Constructor

    public BaseCountriesPresenter(SettingsView configurationView, ErrorView errorView, BaseDomainComponent domainComponent) {
        this.mErrorView = errorView;
        this.mSettingsView = configurationView;
        dependencyDomainInjection(domainComponent);
    }

    /**
     * Both views stay null here. The *Received handlers then do nothing, and getContext returns
     * the application context.
     */
    public BaseCountriesPresenter(BaseDomainComponent domainComponent) {
        dependencyDomainInjection(domainComponent);
    }

    /**
     * Obtain the selected Country.
     *
     * @return the selected Country.
     */
    public Country getSelectedCountry() {
        return this.mCountriesController.obtainSelectedCountry();
    }

    /**
     * Returns the list of Countries.
     *
     * @return A Country list, or null if there is no response.
     */
    public List<Country> requestCountriesSync() {
        CountriesResponse response = mCountriesController.requestCountriesSync();
        // Returns null when the controller gives no response.
        return response != null ? response.getCountries() : null;
    }


    public boolean setSelectedCountry(final String countryId) {
        return this.mCountriesController.setSelectedCountryId(countryId);
    }

    /**
     * Set the selected language.
     *
     * @return the result of the countries controller.
     */
    public boolean setSelectedLanguage(final String language) {
        // new String throws NullPointerException for a null language before the controller is
        // reached.
        return this.mCountriesController.setSelectedLanguage(new String(language));
    }

    /**
     * Register and ask for configuration response.
     */
    public void requestConfiguration() {

        // Registration comes before the request, so this presenter is subscribed when the response
        // event is posted.
        register();
        getConfigurationController().requestConfiguration();
    }

    public void expireConfiguration() {
        getConfigurationController().expireConfiguration();
    }

    public void deleteConfiguration() {
        getConfigurationController().deleteConfiguration();
    }

    /**
     * Request to the data source a new country list.
     */
    public void requestCountries() {
        // Registered before the request for the same reason as requestConfiguration.
        register();
        this.mCountriesController.requestCountries();
    }

    public void expireCountries() {
        this.mCountriesController.expireCountries();
    }

    protected void configurationReceived(final ConfigurationResponse event) {

        // Without a settings view, responses are ignored. The full constructor sets mErrorView
        // together with mSettingsView, so the error branch has a view to use.
        if (mSettingsView != null) {

            if (!RestUtils.responseWithError(event.getStatus())) {
                mSettingsView.onConfigurationReceived();
            } else {
                mErrorView.showError(event.getStatus());
            }
        }

    }

    protected void countriesReceived(final CountriesResponse event) {

        if (mSettingsView != null) {

            if (!RestUtils.responseWithError(event.getStatus())) {
                mSettingsView.onCountriesReceived((ArrayList<Country>) event.getCountries());
            } else {
                mErrorView.showError(event.getStatus());
            }
        }
    }

    protected void userReceived(final UserResponse event) {

        if (mSettingsView != null) {

            // Only errors are shown. A successful user response is not forwarded to the view.
            if (RestUtils.responseWithError(event.getStatus())) {
                mErrorView.showError(event.getStatus());
            }
        }
    }

    /**
     * Retrieves the Context of the settings view, or the Application Context if there is no view.
     *
     * @return the Context.
     */
    @Override
    protected Context getContext() {
        return mSettingsView != null ? mSettingsView.getContext() : BaseApplication.getAppContext();
    }

    /**
     * Function to send a new host
     */
    public void sendNewHostToRestDataSource(String host) {
        // The host string is posted on the controller's rest bus for its subscribers.
        mCountriesController.getRestBus().post(host);
    }

    protected abstract ConfigurationUseCaseController getConfigurationController();

    /**
     * Deletes the discarded elements of the selected country.
     */
    public boolean clearDiscardedElementsForSelectedCountry() {
        return mUserListingUseCase.clearDiscarded();
    }

    /**
     * Returns true if the current country has a different InstantJobs value compared to the country code passed.
     */
    public boolean changeToDifferentVersionAppCountry(String countryCodeTo) {
        // True when the two InstantJobs flags differ, whichever way the change goes. The two
        // methods below each cover one direction.
        return mCountriesController.obtainSelectedCountry().getInstantJobs() != mCountriesController.obtainCountry(countryCodeTo).getInstantJobs();
    }

    /**
     * Returns true if the change happens from Jobs to Instant Jobs.
     */
    public boolean changeCountryFromJobsToInstantJobs(String countryCodeTo) {
        return !mCountriesController.obtainSelectedCountry().getInstantJobs() && mCountriesController.obtainCountry(countryCodeTo).getInstantJobs();
    }

    /**
     * Returns true if the change happens from Instant Jobs to Jobs.
     */
    public boolean changeCountryFromInstantJobsToJobs(String countryCodeTo) {
        return mCountriesController.obtainSelectedCountry().getInstantJobs() && !mCountriesController.obtainCountry(countryCodeTo).getInstantJobs();
    }

    /**
     * Check if the user country is located based on address location and selected
     * country
     *
     * @return If is correct or not
     */
    public boolean isCurrentCountryLocated() {
        // Uses getContext(), so the check also works with the view-less constructor.
        String userCountryCode = LocationUtils.getUserCountryCode(getContext());

        if (userCountryCode != null) {
            // "es_ES" gives "ES". A locale without "_" throws ArrayIndexOutOfBoundsException. An
            // unknown device country passes the check.
            return getSelectedCountry().getLocale().split("_")[1].equalsIgnoreCase(userCountryCode);
        } else {
            return true;
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    // Private Methods

    private void dependencyDomainInjection(BaseDomainComponent domainComponent) {
        domainComponent.inject(this);
    }
}

/*
 * Adapts BaseInitialPresenter to homes by supplying the home configuration, data migration and
 * stored-search controllers through the getters the base presenter overrides. Both constructors
 * first run the base constructor and then let the DomainComponent fill the three @Inject fields,
 * so those getters return null until injection is done. Each @Subscribe handler passes its
 * response to the base handling first, then reports the response's timing to the splash view when
 * one is set.
 */
package com.jalvobex.homes.mvp.presenters;

import com.jalvobex.di.BaseDomainComponent;
import com.jalvobex.domain.common.DataMigrationUseCase;
import com.jalvobex.domain.common.search.StoredSearchesUseCase;
import com.jalvobex.domain.homes.ConfigurationHomesUseCaseController;
import com.jalvobex.domain.homes.StoredSearchesHomesUseCaseController;
import com.jalvobex.homes.di.DomainComponent;
import com.jalvobex.mobile.model.entities.v4.common.ConfigurationResponse;
import com.jalvobex.mobile.model.entities.v4.common.Status;
import com.jalvobex.mobile.model.entities.v4.common.response.CountriesResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.SavedSearchesResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.UserResponse;
import com.jalvobex.mvp.presenters.BaseInitialPresenter;
import com.jalvobex.mvp.views.ErrorView;
import com.jalvobex.mvp.views.SplashView;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class InitialPresenter extends BaseInitialPresenter {

    @Inject
    public ConfigurationHomesUseCaseController mConfigurationController;

    @Inject
    public DataMigrationUseCase mDataMigrationController;

    @Inject
    public StoredSearchesHomesUseCaseController mStoredSearchesUseCaseController;

    public InitialPresenter(SplashView splashView, ErrorView errorView, BaseDomainComponent baseDomainComponent, DomainComponent domainComponent) {
        super(splashView, errorView, baseDomainComponent);
        dependencyDomainInjection(domainComponent);
    }

    /**
     * Variant without views; the null check in trackTransactionSpeed lets the handlers run even
     * when mSplashView is not set.
     */
    public InitialPresenter(BaseDomainComponent baseDomainComponent, DomainComponent domainComponent) {
        super(baseDomainComponent);
        dependencyDomainInjection(domainComponent);
    }

    private void dependencyDomainInjection(DomainComponent domainComponent) {
        domainComponent.inject(this);
    }

    @Override
    public ConfigurationHomesUseCaseController getConfigurationController() {
        return mConfigurationController;
    }

    @Override
    public DataMigrationUseCase getDataMigrationController() {
        return mDataMigrationController;
    }

    /**
     * Returns the home-specific controller under the common StoredSearchesUseCase type.
     */
    @Override
    public StoredSearchesUseCase getStoredSearchesController() {
        return mStoredSearchesUseCaseController;
    }

    @Subscribe
    public void onCountriesReceived(CountriesResponse countriesResponse) {
        // The base handling runs first, so timing is tracked only if it returns normally.
        super.countriesReceived(countriesResponse);
        trackTransactionSpeed(countriesResponse.getStatus());
    }

    @Subscribe
    public void onConfigurationReceived(ConfigurationResponse configurationResponse) {
        super.configurationReceived(configurationResponse);
        trackTransactionSpeed(configurationResponse.getStatus());

    }

    @Subscribe
    public void onUserReceived(UserResponse userResponse) {
        super.userReceived(userResponse);
        trackTransactionSpeed(userResponse.getStatus());

    }

    @Subscribe
    public void onReceivedStoredSearches(SavedSearchesResponse savedSearchesResponse) {
        super.savedSearchesReceived(savedSearchesResponse);
        trackTransactionSpeed(savedSearchesResponse.getStatus());
    }

    private void trackTransactionSpeed(Status status) {
        // The status must be non-null, because its timing is read whenever a splash view is set.
        if (mSplashView != null) mSplashView.trackResponseTiming(status.getResponseTimingMillis());
    }

}

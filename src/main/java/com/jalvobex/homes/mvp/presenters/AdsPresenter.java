/*
 * Gives the shared ads presenter logic its ads settings by reading the homes configuration
 * synchronously each time they are asked for.
 */
package com.jalvobex.homes.mvp.presenters;

import com.jalvobex.domain.homes.ConfigurationHomesUseCaseController;
import com.jalvobex.homes.di.DomainComponent;
import com.jalvobex.mobile.model.entities.v4.common.ConfigurationResponse;
import com.jalvobex.mobile.model.entities.v4.common.configuration.AdsConfiguration;
import com.jalvobex.mvp.presenters.BaseAdsPresenter;

import javax.inject.Inject;

/**
 * Ads configuration of the homes application.
 */
public class AdsPresenter extends BaseAdsPresenter {

    @Inject
    public ConfigurationHomesUseCaseController configurationController;

    public AdsPresenter(DomainComponent component) {
        // Sets configurationController, which getAdsConfiguration reads on every call.
        component.inject(this);
    }

    /**
     * Null while there is no configuration.
     */
    @Override
    public AdsConfiguration getAdsConfiguration() {
        // Read again on each call and not cached, so a newly loaded configuration is used without
        // rebuilding the presenter.
        ConfigurationResponse configuration = configurationController.obtainConfigurationSync();
        return configuration != null ? configuration.getAdsConfiguration() : null;
    }
}

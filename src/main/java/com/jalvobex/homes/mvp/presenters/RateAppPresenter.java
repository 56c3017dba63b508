/*
 * Builds the homes rate-app presenter: the base constructor runs first, then the homes component
 * injects the configuration controller, whose configuration is read once, synchronously, to take
 * the rate-app limits. A null configuration leaves mRateAppConfiguration as the base class left
 * it.
 */
package com.jalvobex.homes.mvp.presenters;

import com.jalvobex.di.BaseDomainComponent;
import com.jalvobex.domain.homes.ConfigurationHomesUseCaseController;
import com.jalvobex.homes.di.DomainComponent;
import com.jalvobex.mobile.model.entities.v4.common.ConfigurationResponse;
import com.jalvobex.mvp.presenters.BaseRateAppPresenter;
import com.jalvobex.mvp.views.RateAppView;

import javax.inject.Inject;

/**
 * Rate-app prompt of the homes application; its limits come from the homes configuration.
 */
public class RateAppPresenter extends BaseRateAppPresenter {

    @Inject
    public ConfigurationHomesUseCaseController mConfigurationController;

    public RateAppPresenter(RateAppView rateAppView, BaseDomainComponent baseDomainComponent, DomainComponent component) {
        super(rateAppView, baseDomainComponent);
        component.inject(this);
        // This read depends on the injection just above; moving it earlier would find
        // mConfigurationController still null.
        ConfigurationResponse configuration = mConfigurationController.obtainConfigurationSync();
        if (configuration != null) {
            mRateAppConfiguration = configuration.getRateAppConfiguration();
        }
    }
}

/*
 * Supplies the homes presenters to the base about screen. Each getter builds its presenter on the
 * first call from the application's base and homes components, then returns that same instance,
 * kept in a field the base class declares.
 */
package com.jalvobex.homes.views.activities;

import com.jalvobex.homes.mvp.presenters.ConfigurationPresenter;
import com.jalvobex.homes.mvp.presenters.CountriesPresenter;
import com.jalvobex.homes.views.application.HomesApplication;
import com.jalvobex.mvp.presenters.BaseConfigurationPresenter;
import com.jalvobex.mvp.presenters.BaseCountriesPresenter;
import com.jalvobex.views.activities.BaseAboutActivity;

/**
 * About screen of the homes application: the company's other apps from the configuration.
 */
public class AboutActivity extends BaseAboutActivity {

    @Override
    protected BaseConfigurationPresenter getConfigurationPresenter() {
        // The null check keeps one presenter per activity, so the base class can call the getter
        // repeatedly.
        if (mConfigurationPresenter == null) {
            mConfigurationPresenter = new ConfigurationPresenter(HomesApplication.getBaseComponent(this), HomesApplication.getComponent(this));
        }
        return mConfigurationPresenter;
    }

    @Override
    protected BaseCountriesPresenter getCountriesPresenter() {
        if (mCountriesPresenter == null) {
            mCountriesPresenter = new CountriesPresenter(HomesApplication.getBaseComponent(this), HomesApplication.getComponent(this));
        }
        return mCountriesPresenter;
    }
}

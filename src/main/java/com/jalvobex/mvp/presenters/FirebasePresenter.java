/*
 * Reads the selected country from the injected countries controller. The constructor performs the
 * injection, so getSelectedCountry only works on an instance built through that constructor.
 */
package com.jalvobex.mvp.presenters;

import com.jalvobex.di.BaseDomainComponent;
import com.jalvobex.domain.common.CountriesUseCaseController;
import com.jalvobex.mobile.model.entities.v4.common.Country;

import javax.inject.Inject;

/**
 * Gives the push notification service the country the user selected.
 */
public class FirebasePresenter {

    @Inject
    public CountriesUseCaseController mCountriesController;

    public FirebasePresenter(BaseDomainComponent baseDomainComponent) {
        baseDomainComponent.inject(this);
    }

    public Country getSelectedCountry() {
        return mCountriesController.obtainSelectedCountry();
    }
}

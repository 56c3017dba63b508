/*
 * Dagger module that builds AdsPresenter and CountriesPresenter by hand and passes them the
 * component itself, so each presenter injects its own fields in its constructor.
 */
package com.jalvobex.homes.di;

import com.jalvobex.di.BaseDomainComponent;
import com.jalvobex.di.ViewsScope;
import com.jalvobex.homes.mvp.presenters.AdsPresenter;
import com.jalvobex.homes.mvp.presenters.CountriesPresenter;

import dagger.Module;
import dagger.Provides;

/**
 * Presenters handed to classes built by injection (the results adapter) instead of by their
 * screens. One instance of each per component.
 */
@Module
public class PresenterModule {

    @ViewsScope
    @Provides
    public AdsPresenter provideAdsPresenter(DomainComponent component) {
        // The component asks for itself here; the AdsPresenter constructor then calls inject on
        // it.
        return new AdsPresenter(component);
    }

    @ViewsScope
    @Provides
    public CountriesPresenter provideCountriesPresenter(BaseDomainComponent baseDomainComponent,
                                                        DomainComponent component) {
        return new CountriesPresenter(baseDomainComponent, component);
    }
}

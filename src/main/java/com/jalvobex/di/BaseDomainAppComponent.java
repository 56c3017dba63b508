/*
 * Exposes the application-scoped UI bus, REST bus and REST data source as a Dagger subcomponent
 * built from BaseDomainAppModule.
 */
package com.jalvobex.di;

import com.jalvobex.mobile.model.rest.RestDataSource;
import com.squareup.otto.Bus;

import dagger.Subcomponent;

import javax.inject.Named;

@AppScope
@Subcomponent(modules = {BaseDomainAppModule.class})
public interface BaseDomainAppComponent {

    @Named("UIBus") Bus UIBus();
    @Named("RestBus") Bus restBus();

    RestDataSource restDataSource();
}

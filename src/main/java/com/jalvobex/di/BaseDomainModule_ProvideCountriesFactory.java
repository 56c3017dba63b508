/*
 * Adapts BaseDomainModule.provideCountries to a Factory. Each get gathers the data source and the
 * two buses from their providers and hands them to the module. A null result is turned into an
 * exception.
 */
package com.jalvobex.di;

import com.jalvobex.domain.common.CountriesUseCaseController;
import com.jalvobex.mobile.model.rest.RestDataSource;
import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseDomainModule_ProvideCountriesFactory implements Factory<CountriesUseCaseController> {
  private final BaseDomainModule module;
  private final Provider<RestDataSource> restDataSourceProvider;
  private final Provider<Bus> uiBusProvider;
  /**
   * Same type as uiBusProvider, so the caller must pass the REST bus in the last position of the
   * constructor.
   */
  private final Provider<Bus> restBusProvider;

  public BaseDomainModule_ProvideCountriesFactory(BaseDomainModule module, Provider<RestDataSource> restDataSourceProvider, Provider<Bus> uiBusProvider, Provider<Bus> restBusProvider) {
    this.module = module;
    this.restDataSourceProvider = restDataSourceProvider;
    this.uiBusProvider = uiBusProvider;
    this.restBusProvider = restBusProvider;
  }

  @Override
  public CountriesUseCaseController get() {
    // The three provider calls happen on every get, and the module's field cache returns the
    // first-built controller. If the module yields null, checkNotNull throws with this message.
    return Preconditions.checkNotNull(this.module.provideCountries(this.restDataSourceProvider.get(), this.uiBusProvider.get(), this.restBusProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static form of the constructor with identical parameters.
   */
  public static Factory<CountriesUseCaseController> create(BaseDomainModule module, Provider<RestDataSource> restDataSourceProvider, Provider<Bus> uiBusProvider, Provider<Bus> restBusProvider) {
    return new BaseDomainModule_ProvideCountriesFactory(module, restDataSourceProvider, uiBusProvider, restBusProvider);
  }
}

/*
 * Adapts BaseDomainModule.provideConfiguration to a Factory that fetches the data source, UI bus
 * and REST bus on each get. The object returned is the module's cached anonymous subclass of
 * ConfigurationUseCaseController.
 */
package com.jalvobex.di;

import com.jalvobex.domain.common.ConfigurationUseCaseController;
import com.jalvobex.mobile.model.rest.RestDataSource;
import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseDomainModule_ProvideConfigurationFactory implements Factory<ConfigurationUseCaseController> {
  private final BaseDomainModule module;
  private final Provider<RestDataSource> restDataSourceProvider;
  private final Provider<Bus> uiBusProvider;
  /**
   * Shares the Bus type with uiBusProvider, so only the parameter position keeps the REST bus
   * separate from the UI bus.
   */
  private final Provider<Bus> restBusProvider;

  public BaseDomainModule_ProvideConfigurationFactory(BaseDomainModule module, Provider<RestDataSource> restDataSourceProvider, Provider<Bus> uiBusProvider, Provider<Bus> restBusProvider) {
    this.module = module;
    this.restDataSourceProvider = restDataSourceProvider;
    this.uiBusProvider = uiBusProvider;
    this.restBusProvider = restBusProvider;
  }

  @Override
  public ConfigurationUseCaseController get() {
    // The providers are called in the order data source, UI bus, REST bus before the module runs.
    // After the first call the module returns its cached controller regardless of what it
    // receives. A null result raises a NullPointerException with this message.
    return Preconditions.checkNotNull(this.module.provideConfiguration(this.restDataSourceProvider.get(), this.uiBusProvider.get(), this.restBusProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Builds the factory with the same argument order as the constructor.
   */
  public static Factory<ConfigurationUseCaseController> create(BaseDomainModule module, Provider<RestDataSource> restDataSourceProvider, Provider<Bus> uiBusProvider, Provider<Bus> restBusProvider) {
    return new BaseDomainModule_ProvideConfigurationFactory(module, restDataSourceProvider, uiBusProvider, restBusProvider);
  }
}

/*
 * Gives Dagger a ConfigurationHomesUseCaseController by delegating to
 * DomainModule.provideConfiguration. The constructor keeps the module and three providers. Each
 * get() pulls a value from every provider in a fixed order: REST data source, UI bus, then REST
 * bus. It passes them to the module and rejects a null result.
 */
package com.jalvobex.homes.di;

import com.jalvobex.domain.homes.ConfigurationHomesUseCaseController;
import com.jalvobex.mobile.model.rest.RestDataSource;
import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DomainModule_ProvideConfigurationFactory
    implements Factory<ConfigurationHomesUseCaseController> {
  private final DomainModule module;

  private final Provider<RestDataSource> restDataSourceProvider;

  private final Provider<Bus> uiBusProvider;

  private final Provider<Bus> restBusProvider;

  public DomainModule_ProvideConfigurationFactory(
      DomainModule module,
      Provider<RestDataSource> restDataSourceProvider,
      Provider<Bus> uiBusProvider,
      Provider<Bus> restBusProvider) {
    this.module = module;
    this.restDataSourceProvider = restDataSourceProvider;
    this.uiBusProvider = uiBusProvider;
    this.restBusProvider = restBusProvider;
  }

  @Override
  public ConfigurationHomesUseCaseController get() {
    // Dependencies are resolved on each call rather than once in the constructor. A null from the
    // module becomes a NullPointerException with this message instead of entering the graph.
    return Preconditions.checkNotNull(
        module.provideConfiguration(
            restDataSourceProvider.get(), uiBusProvider.get(), restBusProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shortcut for the constructor, with arguments in the same order.
   */
  public static Factory<ConfigurationHomesUseCaseController> create(
      DomainModule module,
      Provider<RestDataSource> restDataSourceProvider,
      Provider<Bus> uiBusProvider,
      Provider<Bus> restBusProvider) {
    return new DomainModule_ProvideConfigurationFactory(
        module, restDataSourceProvider, uiBusProvider, restBusProvider);
  }
}

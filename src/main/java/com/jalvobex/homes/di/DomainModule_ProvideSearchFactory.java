/*
 * Gives Dagger a SearchHomesUseCaseController through DomainModule.provideSearch. On each get() it
 * pulls a REST data source, a UI bus and a REST bus from the stored providers and hands them to
 * the module. It fails fast if the module returns null.
 */
package com.jalvobex.homes.di;

import com.jalvobex.domain.homes.SearchHomesUseCaseController;
import com.jalvobex.mobile.model.rest.RestDataSource;
import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DomainModule_ProvideSearchFactory
    implements Factory<SearchHomesUseCaseController> {
  private final DomainModule module;

  private final Provider<RestDataSource> restDataSourceProvider;

  /**
   * Both bus providers have type Provider<Bus>. Swapping them in the constructor or create() still
   * compiles, but the module would get them in swapped positions.
   */
  private final Provider<Bus> uiBusProvider;

  private final Provider<Bus> restBusProvider;

  public DomainModule_ProvideSearchFactory(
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
  public SearchHomesUseCaseController get() {
    // Providers are read on every call, and a null from provideSearch raises NullPointerException
    // with the message below.
    return Preconditions.checkNotNull(
        module.provideSearch(
            restDataSourceProvider.get(), uiBusProvider.get(), restBusProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SearchHomesUseCaseController> create(
      DomainModule module,
      Provider<RestDataSource> restDataSourceProvider,
      Provider<Bus> uiBusProvider,
      Provider<Bus> restBusProvider) {
    return new DomainModule_ProvideSearchFactory(
        module, restDataSourceProvider, uiBusProvider, restBusProvider);
  }
}

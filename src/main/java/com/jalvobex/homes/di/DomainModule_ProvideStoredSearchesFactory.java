/*
 * Gives Dagger a StoredSearchesHomesUseCaseController through DomainModule.provideStoredSearches.
 * Each get() reads the REST data source, UI bus and REST bus providers in that order and passes
 * the values to the module. A null result is rejected.
 */
package com.jalvobex.homes.di;

import com.jalvobex.domain.homes.StoredSearchesHomesUseCaseController;
import com.jalvobex.mobile.model.rest.RestDataSource;
import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DomainModule_ProvideStoredSearchesFactory
    implements
        Factory<StoredSearchesHomesUseCaseController> {
  private final DomainModule module;

  private final Provider<RestDataSource> restDataSourceProvider;

  /**
   * Shares the Provider<Bus> type with restBusProvider, so only argument position tells the two
   * apart; keep the order in the constructor and create() aligned with provideStoredSearches.
   */
  private final Provider<Bus> uiBusProvider;

  private final Provider<Bus> restBusProvider;

  public DomainModule_ProvideStoredSearchesFactory(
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
  public StoredSearchesHomesUseCaseController get() {
    // Resolving the providers here, not at construction, means each request sees their current
    // bindings. A null from the module throws NullPointerException rather than returning.
    return Preconditions.checkNotNull(
        module.provideStoredSearches(
            restDataSourceProvider.get(), uiBusProvider.get(), restBusProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StoredSearchesHomesUseCaseController> create(
      DomainModule module,
      Provider<RestDataSource> restDataSourceProvider,
      Provider<Bus> uiBusProvider,
      Provider<Bus> restBusProvider) {
    return new DomainModule_ProvideStoredSearchesFactory(
        module, restDataSourceProvider, uiBusProvider, restBusProvider);
  }
}

/*
 * Builds a ListingDataUseCaseController for Dagger by pulling a RestDataSource and two Otto Bus
 * instances from their providers and passing them to the module's provideListingData method.
 * Dependencies are resolved lazily on each get(), not when the factory is constructed, and the
 * factory does no caching of its own.
 */
package com.jalvobex.di;

import com.jalvobex.domain.common.listing.ListingDataUseCaseController;
import com.jalvobex.mobile.model.rest.RestDataSource;
import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseDomainModule_ProvideListingDataFactory implements Factory<ListingDataUseCaseController> {
  private final BaseDomainModule module;

  private final Provider<RestDataSource> restDataSourceProvider;

  /**
   * uiBusProvider and restBusProvider share the type Provider<Bus>, so only argument position
   * tells them apart; swapping them compiles but wires the wrong bus.
   */
  private final Provider<Bus> uiBusProvider;

  private final Provider<Bus> restBusProvider;

  public BaseDomainModule_ProvideListingDataFactory(BaseDomainModule module,
      Provider<RestDataSource> restDataSourceProvider, Provider<Bus> uiBusProvider,
      Provider<Bus> restBusProvider) {
    this.module = module;
    this.restDataSourceProvider = restDataSourceProvider;
    this.uiBusProvider = uiBusProvider;
    this.restBusProvider = restBusProvider;
  }

  @Override 
  public ListingDataUseCaseController get() {
    return Preconditions.checkNotNull(module.provideListingData(restDataSourceProvider.get(), uiBusProvider.get(), restBusProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ListingDataUseCaseController> create(BaseDomainModule module,
      Provider<RestDataSource> restDataSourceProvider, Provider<Bus> uiBusProvider,
      Provider<Bus> restBusProvider) {
    return new BaseDomainModule_ProvideListingDataFactory(module, restDataSourceProvider, uiBusProvider, restBusProvider);
  }
}

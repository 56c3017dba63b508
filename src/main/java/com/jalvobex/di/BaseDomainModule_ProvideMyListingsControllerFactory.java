/*
 * Supplies a MyListingsUseCase by resolving a RestDataSource, a UI Bus and a REST Bus from
 * providers and handing them to provideMyListingsController. The providers are only queried inside
 * get(), in that fixed order, so a cycle or failure in any of them surfaces at injection time
 * rather than at construction.
 */
package com.jalvobex.di;

import com.jalvobex.domain.common.listing.MyListingsUseCase;
import com.jalvobex.mobile.model.rest.RestDataSource;
import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseDomainModule_ProvideMyListingsControllerFactory implements Factory<MyListingsUseCase> {
  private final BaseDomainModule module;

  private final Provider<RestDataSource> restDataSourceProvider;

  private final Provider<Bus> uiBusProvider;

  private final Provider<Bus> restBusProvider;

  public BaseDomainModule_ProvideMyListingsControllerFactory(BaseDomainModule module,
      Provider<RestDataSource> restDataSourceProvider, Provider<Bus> uiBusProvider,
      Provider<Bus> restBusProvider) {
    this.module = module;
    this.restDataSourceProvider = restDataSourceProvider;
    this.uiBusProvider = uiBusProvider;
    this.restBusProvider = restBusProvider;
  }

  @Override 
  public MyListingsUseCase get() {
    // The two Bus arguments must stay in this order, matching the module method's parameters; both
    // have type Bus, so a swap would not be caught at compile time.
    return Preconditions.checkNotNull(module.provideMyListingsController(restDataSourceProvider.get(), uiBusProvider.get(), restBusProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MyListingsUseCase> create(BaseDomainModule module,
      Provider<RestDataSource> restDataSourceProvider, Provider<Bus> uiBusProvider,
      Provider<Bus> restBusProvider) {
    return new BaseDomainModule_ProvideMyListingsControllerFactory(module, restDataSourceProvider, uiBusProvider, restBusProvider);
  }
}

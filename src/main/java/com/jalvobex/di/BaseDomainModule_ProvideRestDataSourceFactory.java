/*
 * Creates the RestDataSource by asking restBusProvider for a Bus and handing it to the module's
 * provideRestDataSource method. The factory form resolves the bus lazily inside get() and rejects
 * a null result; the static proxy takes an already resolved Bus and returns the module's result
 * without a null check.
 */
package com.jalvobex.di;

import com.jalvobex.mobile.model.rest.RestDataSource;
import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseDomainModule_ProvideRestDataSourceFactory implements Factory<RestDataSource> {
  private final BaseDomainModule module;

  private final Provider<Bus> restBusProvider;

  public BaseDomainModule_ProvideRestDataSourceFactory(BaseDomainModule module,
      Provider<Bus> restBusProvider) {
    this.module = module;
    this.restBusProvider = restBusProvider;
  }

  @Override
  public RestDataSource get() {
    return Preconditions.checkNotNull(module.provideRestDataSource(restBusProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RestDataSource> create(BaseDomainModule module,
      Provider<Bus> restBusProvider) {
    return new BaseDomainModule_ProvideRestDataSourceFactory(module, restBusProvider);
  }

  public static RestDataSource proxyProvideRestDataSource(BaseDomainModule instance, Bus restBus) {
    return instance.provideRestDataSource(restBus);
  }
}

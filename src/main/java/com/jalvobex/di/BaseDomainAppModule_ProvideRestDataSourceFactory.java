/*
 * Builds a RestDataSource by taking the REST bus from its provider and passing it to
 * BaseDomainAppModule.provideRestDataSource; the constructor and create take the same module and
 * provider.
 */
package com.jalvobex.di;

import com.jalvobex.mobile.model.rest.RestDataSource;
import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseDomainAppModule_ProvideRestDataSourceFactory implements Factory<RestDataSource> {
  private final BaseDomainAppModule module;
  /**
   * Expected to supply the bus qualified as RestBus, which matches the parameter of
   * provideRestDataSource.
   */
  private final Provider<Bus> restBusProvider;

  public BaseDomainAppModule_ProvideRestDataSourceFactory(BaseDomainAppModule module, Provider<Bus> restBusProvider) {
    this.module = module;
    this.restBusProvider = restBusProvider;
  }

  @Override
  public RestDataSource get() {
    // The bus is fetched from the provider on every call before the module runs, and a null result
    // throws with this message.
    return Preconditions.checkNotNull(this.module.provideRestDataSource(this.restBusProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RestDataSource> create(BaseDomainAppModule module, Provider<Bus> restBusProvider) {
    return new BaseDomainAppModule_ProvideRestDataSourceFactory(module, restBusProvider);
  }

  /**
   * Skips both the provider and the null check; the caller hands in the bus directly.
   */
  public static RestDataSource proxyProvideRestDataSource(BaseDomainAppModule instance, Bus restBus) {
    return instance.provideRestDataSource(restBus);
  }
}

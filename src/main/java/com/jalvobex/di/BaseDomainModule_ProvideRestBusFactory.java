/*
 * Supplies the REST Otto Bus from provideRestBus, either via a Factory whose get() rejects null or
 * via a static call.
 */
package com.jalvobex.di;

import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseDomainModule_ProvideRestBusFactory implements Factory<Bus> {
  private final BaseDomainModule module;

  public BaseDomainModule_ProvideRestBusFactory(BaseDomainModule module) {
    this.module = module;
  }

  @Override
  public Bus get() {
    return Preconditions.checkNotNull(module.provideRestBus(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Bus> create(BaseDomainModule module) {
    return new BaseDomainModule_ProvideRestBusFactory(module);
  }

  /**
   * Calls the module directly and, unlike get(), passes a null result through unchecked.
   */
  public static Bus proxyProvideRestBus(BaseDomainModule instance) {
    return instance.provideRestBus();
  }
}

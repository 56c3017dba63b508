/*
 * Supplies the UI Otto Bus from the module's provideUIBus method, via a Factory whose get() throws
 * on null or via a static proxy.
 */
package com.jalvobex.di;

import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseDomainModule_ProvideUIBusFactory implements Factory<Bus> {
  private final BaseDomainModule module;

  public BaseDomainModule_ProvideUIBusFactory(BaseDomainModule module) {
    this.module = module;
  }

  @Override
  public Bus get() {
    return Preconditions.checkNotNull(module.provideUIBus(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Bus> create(BaseDomainModule module) {
    return new BaseDomainModule_ProvideUIBusFactory(module);
  }

  /**
   * Unlike get(), returns the module's value with no null check.
   */
  public static Bus proxyProvideUIBus(BaseDomainModule instance) {
    return instance.provideUIBus();
  }
}

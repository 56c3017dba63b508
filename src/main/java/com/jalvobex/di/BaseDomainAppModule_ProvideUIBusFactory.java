/*
 * Wraps BaseDomainAppModule.provideUIBus as a Factory that fails fast if the module returns null.
 */
package com.jalvobex.di;

import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseDomainAppModule_ProvideUIBusFactory implements Factory<Bus> {
  private final BaseDomainAppModule module;

  public BaseDomainAppModule_ProvideUIBusFactory(BaseDomainAppModule module) {
    this.module = module;
  }

  @Override
  public Bus get() {
    // The module is asked again on every call, and a null result becomes a NullPointerException
    // carrying this message.
    return Preconditions.checkNotNull(this.module.provideUIBus(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Bus> create(BaseDomainAppModule module) {
    return new BaseDomainAppModule_ProvideUIBusFactory(module);
  }

  /**
   * Calls the module directly without the null check.
   */
  public static Bus proxyProvideUIBus(BaseDomainAppModule instance) {
    return instance.provideUIBus();
  }
}

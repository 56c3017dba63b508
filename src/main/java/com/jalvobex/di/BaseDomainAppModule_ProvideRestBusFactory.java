/*
 * Wraps BaseDomainAppModule.provideRestBus as a Factory that fails fast if the module returns
 * null.
 */
package com.jalvobex.di;

import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseDomainAppModule_ProvideRestBusFactory implements Factory<Bus> {
  private final BaseDomainAppModule module;

  public BaseDomainAppModule_ProvideRestBusFactory(BaseDomainAppModule module) {
    this.module = module;
  }

  @Override
  public Bus get() {
    // Each call asks the module again, and checkNotNull throws a NullPointerException with this
    // message when the result is null.
    return Preconditions.checkNotNull(this.module.provideRestBus(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Bus> create(BaseDomainAppModule module) {
    return new BaseDomainAppModule_ProvideRestBusFactory(module);
  }

  /**
   * Calls the module directly, with no null check.
   */
  public static Bus proxyProvideRestBus(BaseDomainAppModule instance) {
    return instance.provideRestBus();
  }
}

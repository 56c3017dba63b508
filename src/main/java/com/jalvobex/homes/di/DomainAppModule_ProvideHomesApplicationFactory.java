/*
 * Adapts DomainAppModule.provideHomesApplication to Factory: get() calls the module afresh each
 * time and turns a null result into a NullPointerException, while proxyProvideHomesApplication
 * calls the module directly without that check.
 */
package com.jalvobex.homes.di;

import com.jalvobex.homes.views.application.HomesApplication;

import dagger.internal.Factory;

public final class DomainAppModule_ProvideHomesApplicationFactory implements Factory<HomesApplication> {
  private final DomainAppModule module;

  public DomainAppModule_ProvideHomesApplicationFactory(DomainAppModule module) {
    this.module = module;
  }

  @Override
  public HomesApplication get() {
    HomesApplication provided = module.provideHomesApplication();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Wraps the module without checking it, so a null module fails only when get() is called.
   */
  public static Factory<HomesApplication> create(DomainAppModule module) {
    return new DomainAppModule_ProvideHomesApplicationFactory(module);
  }

  /**
   * Proxies {@link DomainAppModule#provideHomesApplication()}.
   */
  public static HomesApplication proxyProvideHomesApplication(DomainAppModule instance) {
    return instance.provideHomesApplication();
  }
}

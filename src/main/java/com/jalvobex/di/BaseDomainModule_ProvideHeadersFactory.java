/*
 * Adapts the module's provideHeaders method to Dagger's Factory interface; each get() calls the
 * module again, with no caching here.
 */
package com.jalvobex.di;

import com.jalvobex.domain.common.HeadersUseCaseController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseDomainModule_ProvideHeadersFactory implements Factory<HeadersUseCaseController> {
  private final BaseDomainModule module;

  public BaseDomainModule_ProvideHeadersFactory(BaseDomainModule module) {
    this.module = module;
  }

  @Override
  public HeadersUseCaseController get() {
    // A null result throws NullPointerException carrying this message rather than being injected.
    return Preconditions.checkNotNull(module.provideHeaders(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HeadersUseCaseController> create(BaseDomainModule module) {
    return new BaseDomainModule_ProvideHeadersFactory(module);
  }
}

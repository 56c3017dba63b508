/*
 * Exposes the module's provideLastSearches method as a Dagger Factory; it needs no other
 * dependencies, and each get() invokes the module anew.
 */
package com.jalvobex.di;

import com.jalvobex.domain.common.search.LastSearchesUseCaseController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseDomainModule_ProvideLastSearchesFactory implements Factory<LastSearchesUseCaseController> {
  private final BaseDomainModule module;

  public BaseDomainModule_ProvideLastSearchesFactory(BaseDomainModule module) {
    this.module = module;
  }

  @Override
  public LastSearchesUseCaseController get() {
    // A null from the module throws NullPointerException here with the given message instead of
    // being passed on.
    return Preconditions.checkNotNull(module.provideLastSearches(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LastSearchesUseCaseController> create(BaseDomainModule module) {
    return new BaseDomainModule_ProvideLastSearchesFactory(module);
  }
}

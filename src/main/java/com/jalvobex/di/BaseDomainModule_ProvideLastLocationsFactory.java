/*
 * Adapts the module's provideLastLocations method to Dagger's Factory interface, holding only the
 * module and calling it afresh on each get().
 */
package com.jalvobex.di;

import com.jalvobex.domain.common.location.LastLocationsUseCaseController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseDomainModule_ProvideLastLocationsFactory implements Factory<LastLocationsUseCaseController> {
  private final BaseDomainModule module;

  public BaseDomainModule_ProvideLastLocationsFactory(BaseDomainModule module) {
    this.module = module;
  }

  @Override
  public LastLocationsUseCaseController get() {
    // A null from the module becomes a NullPointerException with this message, so no null
    // controller is injected.
    return Preconditions.checkNotNull(module.provideLastLocations(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LastLocationsUseCaseController> create(BaseDomainModule module) {
    return new BaseDomainModule_ProvideLastLocationsFactory(module);
  }
}

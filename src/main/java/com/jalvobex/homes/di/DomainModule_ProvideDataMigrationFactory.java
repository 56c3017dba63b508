/*
 * Hands Dagger a DataMigrationUseCase by calling DomainModule.provideDataMigration, which takes no
 * dependencies, each time get() is called.
 */
package com.jalvobex.homes.di;

import com.jalvobex.domain.common.DataMigrationUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DomainModule_ProvideDataMigrationFactory implements Factory<DataMigrationUseCase> {
  private final DomainModule module;

  public DomainModule_ProvideDataMigrationFactory(DomainModule module) {
    this.module = module;
  }

  @Override
  public DataMigrationUseCase get() {
    // A null return is turned into a NullPointerException carrying this message, so consumers
    // never receive null.
    return Preconditions.checkNotNull(
        module.provideDataMigration(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DataMigrationUseCase> create(DomainModule module) {
    return new DomainModule_ProvideDataMigrationFactory(module);
  }
}

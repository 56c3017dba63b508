/*
 * Provides a UserUseCaseController by resolving a RestDataSource, a UI Bus and a REST Bus from
 * providers and handing them to the module's provideUser method. Each get() repeats the resolution
 * and the module call; the factory keeps no instance between calls.
 */
package com.jalvobex.di;

import com.jalvobex.domain.common.user.UserUseCaseController;
import com.jalvobex.mobile.model.rest.RestDataSource;
import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseDomainModule_ProvideUserFactory implements Factory<UserUseCaseController> {
  private final BaseDomainModule module;

  private final Provider<RestDataSource> restDataSourceProvider;

  private final Provider<Bus> uiBusProvider;

  private final Provider<Bus> restBusProvider;

  public BaseDomainModule_ProvideUserFactory(BaseDomainModule module,
      Provider<RestDataSource> restDataSourceProvider, Provider<Bus> uiBusProvider,
      Provider<Bus> restBusProvider) {
    this.module = module;
    this.restDataSourceProvider = restDataSourceProvider;
    this.uiBusProvider = uiBusProvider;
    this.restBusProvider = restBusProvider;
  }

  @Override 
  public UserUseCaseController get() {
    // Both buses are of type Bus, so their positions here must match provideUser's parameters; a
    // swap compiles. A null result throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideUser(restDataSourceProvider.get(), uiBusProvider.get(), restBusProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserUseCaseController> create(BaseDomainModule module,
      Provider<RestDataSource> restDataSourceProvider, Provider<Bus> uiBusProvider,
      Provider<Bus> restBusProvider) {
    return new BaseDomainModule_ProvideUserFactory(module, restDataSourceProvider, uiBusProvider, restBusProvider);
  }
}

/*
 * Adapts BaseDomainModule.provideAutocompleteLocations to a Factory. It pulls the data source and
 * both buses from three providers on each get, passes them to the module and rejects a null
 * result. The module caches its controller, so repeated get calls return one instance.
 */
package com.jalvobex.di;

import com.jalvobex.domain.common.location.AutocompleteLocationsUseCaseController;
import com.jalvobex.mobile.model.rest.RestDataSource;
import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseDomainModule_ProvideAutocompleteLocationsFactory implements Factory<AutocompleteLocationsUseCaseController> {
  private final BaseDomainModule module;
  private final Provider<RestDataSource> restDataSourceProvider;
  private final Provider<Bus> uiBusProvider;
  /**
   * Has the same type as uiBusProvider, so the constructor order decides which is which: UI bus
   * second and REST bus third. Swapping them would hand the controller the wrong buses.
   */
  private final Provider<Bus> restBusProvider;

  public BaseDomainModule_ProvideAutocompleteLocationsFactory(BaseDomainModule module, Provider<RestDataSource> restDataSourceProvider, Provider<Bus> uiBusProvider, Provider<Bus> restBusProvider) {
    this.module = module;
    this.restDataSourceProvider = restDataSourceProvider;
    this.uiBusProvider = uiBusProvider;
    this.restBusProvider = restBusProvider;
  }

  @Override
  public AutocompleteLocationsUseCaseController get() {
    // All three providers are queried on every call, even after the module has cached its
    // controller and ignores the arguments. A null result throws a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(this.module.provideAutocompleteLocations(this.restDataSourceProvider.get(), this.uiBusProvider.get(), this.restBusProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor, taking its arguments in the same order.
   */
  public static Factory<AutocompleteLocationsUseCaseController> create(BaseDomainModule module, Provider<RestDataSource> restDataSourceProvider, Provider<Bus> uiBusProvider, Provider<Bus> restBusProvider) {
    return new BaseDomainModule_ProvideAutocompleteLocationsFactory(module, restDataSourceProvider, uiBusProvider, restBusProvider);
  }
}

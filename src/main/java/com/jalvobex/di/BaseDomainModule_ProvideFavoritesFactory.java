/*
 * Adapts BaseDomainModule.provideFavorites to a Factory. It collects the data source, UI bus and
 * REST bus from providers on each get and forwards them to the module, which builds the controller
 * once and caches it.
 */
package com.jalvobex.di;

import com.jalvobex.domain.common.FavoritesUseCaseController;
import com.jalvobex.mobile.model.rest.RestDataSource;
import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseDomainModule_ProvideFavoritesFactory implements Factory<FavoritesUseCaseController> {
  private final BaseDomainModule module;
  private final Provider<RestDataSource> restDataSourceProvider;
  private final Provider<Bus> uiBusProvider;
  /**
   * The constructor tells this provider apart from uiBusProvider only by position, as the fourth
   * parameter.
   */
  private final Provider<Bus> restBusProvider;

  public BaseDomainModule_ProvideFavoritesFactory(BaseDomainModule module, Provider<RestDataSource> restDataSourceProvider, Provider<Bus> uiBusProvider, Provider<Bus> restBusProvider) {
    this.module = module;
    this.restDataSourceProvider = restDataSourceProvider;
    this.uiBusProvider = uiBusProvider;
    this.restBusProvider = restBusProvider;
  }

  @Override
  public FavoritesUseCaseController get() {
    // Every call queries all three providers before the module runs. The module ignores these
    // arguments once its field is set, and a null return throws with the given message.
    return Preconditions.checkNotNull(this.module.provideFavorites(this.restDataSourceProvider.get(), this.uiBusProvider.get(), this.restBusProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point equivalent to calling the constructor.
   */
  public static Factory<FavoritesUseCaseController> create(BaseDomainModule module, Provider<RestDataSource> restDataSourceProvider, Provider<Bus> uiBusProvider, Provider<Bus> restBusProvider) {
    return new BaseDomainModule_ProvideFavoritesFactory(module, restDataSourceProvider, uiBusProvider, restBusProvider);
  }
}

/*
 * Provides a SimilarListingsUseCaseController by resolving a RestDataSource, a UI Bus and a REST
 * Bus from their providers, then calling the module's provideSimilarListings with them. Nothing is
 * resolved when the factory is created; each get() queries all three providers and invokes the
 * module again.
 */
package com.jalvobex.di;

import com.jalvobex.domain.common.listing.SimilarListingsUseCaseController;
import com.jalvobex.mobile.model.rest.RestDataSource;
import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseDomainModule_ProvideSimilarListingsFactory implements Factory<SimilarListingsUseCaseController> {
  private final BaseDomainModule module;

  private final Provider<RestDataSource> restDataSourceProvider;

  private final Provider<Bus> uiBusProvider;

  /**
   * Same type as uiBusProvider; the two are told apart only by position, so their order in create,
   * the constructor and get() must match.
   */
  private final Provider<Bus> restBusProvider;

  public BaseDomainModule_ProvideSimilarListingsFactory(BaseDomainModule module,
      Provider<RestDataSource> restDataSourceProvider, Provider<Bus> uiBusProvider,
      Provider<Bus> restBusProvider) {
    this.module = module;
    this.restDataSourceProvider = restDataSourceProvider;
    this.uiBusProvider = uiBusProvider;
    this.restBusProvider = restBusProvider;
  }

  @Override 
  public SimilarListingsUseCaseController get() {
    return Preconditions.checkNotNull(module.provideSimilarListings(restDataSourceProvider.get(), uiBusProvider.get(), restBusProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SimilarListingsUseCaseController> create(BaseDomainModule module,
      Provider<RestDataSource> restDataSourceProvider, Provider<Bus> uiBusProvider,
      Provider<Bus> restBusProvider) {
    return new BaseDomainModule_ProvideSimilarListingsFactory(module, restDataSourceProvider, uiBusProvider, restBusProvider);
  }
}

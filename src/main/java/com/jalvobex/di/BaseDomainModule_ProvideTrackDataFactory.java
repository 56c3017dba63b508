/*
 * Wires a TrackDataUseCaseController by pulling a RestDataSource and two Otto buses from providers
 * and passing them to the module's provideTrackData method on every get().
 */
package com.jalvobex.di;

import com.jalvobex.domain.common.TrackDataUseCaseController;
import com.jalvobex.mobile.model.rest.RestDataSource;
import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseDomainModule_ProvideTrackDataFactory implements Factory<TrackDataUseCaseController> {
  private final BaseDomainModule module;

  private final Provider<RestDataSource> restDataSourceProvider;

  private final Provider<Bus> uiBusProvider;

  private final Provider<Bus> restBusProvider;

  /**
   * Only stores the providers; none is invoked until get().
   */
  public BaseDomainModule_ProvideTrackDataFactory(BaseDomainModule module,
      Provider<RestDataSource> restDataSourceProvider, Provider<Bus> uiBusProvider,
      Provider<Bus> restBusProvider) {
    this.module = module;
    this.restDataSourceProvider = restDataSourceProvider;
    this.uiBusProvider = uiBusProvider;
    this.restBusProvider = restBusProvider;
  }

  @Override 
  public TrackDataUseCaseController get() {
    // Arguments are evaluated left to right, so the data source is resolved before either bus; the
    // two Bus values are distinguished only by position. A null return throws NullPointerException
    // with this message.
    return Preconditions.checkNotNull(module.provideTrackData(restDataSourceProvider.get(), uiBusProvider.get(), restBusProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TrackDataUseCaseController> create(BaseDomainModule module,
      Provider<RestDataSource> restDataSourceProvider, Provider<Bus> uiBusProvider,
      Provider<Bus> restBusProvider) {
    return new BaseDomainModule_ProvideTrackDataFactory(module, restDataSourceProvider, uiBusProvider, restBusProvider);
  }
}

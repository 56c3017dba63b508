/*
 * Produces a ReportListingUseCaseController by fetching a RestDataSource and two Otto buses from
 * injected providers and passing them to the module's provideReportListing method. The module is
 * called again on every get(); whether the dependencies themselves are shared depends on how their
 * providers are bound.
 */
package com.jalvobex.di;

import com.jalvobex.domain.common.ReportListingUseCaseController;
import com.jalvobex.mobile.model.rest.RestDataSource;
import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseDomainModule_ProvideReportListingFactory implements Factory<ReportListingUseCaseController> {
  private final BaseDomainModule module;

  private final Provider<RestDataSource> restDataSourceProvider;

  private final Provider<Bus> uiBusProvider;

  private final Provider<Bus> restBusProvider;

  /**
   * Stores the providers without calling them.
   */
  public BaseDomainModule_ProvideReportListingFactory(BaseDomainModule module,
      Provider<RestDataSource> restDataSourceProvider, Provider<Bus> uiBusProvider,
      Provider<Bus> restBusProvider) {
    this.module = module;
    this.restDataSourceProvider = restDataSourceProvider;
    this.uiBusProvider = uiBusProvider;
    this.restBusProvider = restBusProvider;
  }

  @Override 
  public ReportListingUseCaseController get() {
    // If the module returns null, checkNotNull throws NullPointerException with this message
    // rather than letting a null controller be injected.
    return Preconditions.checkNotNull(module.provideReportListing(restDataSourceProvider.get(), uiBusProvider.get(), restBusProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ReportListingUseCaseController> create(BaseDomainModule module,
      Provider<RestDataSource> restDataSourceProvider, Provider<Bus> uiBusProvider,
      Provider<Bus> restBusProvider) {
    return new BaseDomainModule_ProvideReportListingFactory(module, restDataSourceProvider, uiBusProvider, restBusProvider);
  }
}

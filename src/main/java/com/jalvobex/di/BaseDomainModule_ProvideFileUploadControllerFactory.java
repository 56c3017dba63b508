/*
 * Adapts BaseDomainModule.provideFileUploadController to a Factory. It fetches the REST data
 * source and both buses on each get, passes them to the module and refuses a null result. Because
 * the module caches the controller, every get returns the same object.
 */
package com.jalvobex.di;

import com.jalvobex.domain.common.FileUploadController;
import com.jalvobex.mobile.model.rest.RestDataSource;
import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseDomainModule_ProvideFileUploadControllerFactory implements Factory<FileUploadController> {
  private final BaseDomainModule module;
  private final Provider<RestDataSource> restDataSourceProvider;
  private final Provider<Bus> uiBusProvider;
  /**
   * Both bus providers share one type, so the REST bus must be the fourth constructor argument and
   * the UI bus the third.
   */
  private final Provider<Bus> restBusProvider;

  public BaseDomainModule_ProvideFileUploadControllerFactory(BaseDomainModule module, Provider<RestDataSource> restDataSourceProvider, Provider<Bus> uiBusProvider, Provider<Bus> restBusProvider) {
    this.module = module;
    this.restDataSourceProvider = restDataSourceProvider;
    this.uiBusProvider = uiBusProvider;
    this.restBusProvider = restBusProvider;
  }

  @Override
  public FileUploadController get() {
    // The providers run on each call, even though the module reuses its cached controller after
    // the first one. A null from the module throws a NullPointerException carrying this message.
    return Preconditions.checkNotNull(this.module.provideFileUploadController(this.restDataSourceProvider.get(), this.uiBusProvider.get(), this.restBusProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creator taking the same arguments, in the same order, as the constructor.
   */
  public static Factory<FileUploadController> create(BaseDomainModule module, Provider<RestDataSource> restDataSourceProvider, Provider<Bus> uiBusProvider, Provider<Bus> restBusProvider) {
    return new BaseDomainModule_ProvideFileUploadControllerFactory(module, restDataSourceProvider, uiBusProvider, restBusProvider);
  }
}

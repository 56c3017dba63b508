/*
 * Gives Dagger an AdsPresenter by passing the DomainComponent from its provider to
 * PresenterModule.provideAdsPresenter on each get().
 */
package com.jalvobex.homes.di;

import com.jalvobex.homes.mvp.presenters.AdsPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresenterModule_ProvideAdsPresenterFactory implements Factory<AdsPresenter> {
  private final PresenterModule module;

  private final Provider<DomainComponent> componentProvider;

  public PresenterModule_ProvideAdsPresenterFactory(
      PresenterModule module, Provider<DomainComponent> componentProvider) {
    this.module = module;
    this.componentProvider = componentProvider;
  }

  @Override
  public AdsPresenter get() {
    // The component is fetched at call time. A null presenter from the module becomes a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideAdsPresenter(componentProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AdsPresenter> create(
      PresenterModule module, Provider<DomainComponent> componentProvider) {
    return new PresenterModule_ProvideAdsPresenterFactory(module, componentProvider);
  }
}

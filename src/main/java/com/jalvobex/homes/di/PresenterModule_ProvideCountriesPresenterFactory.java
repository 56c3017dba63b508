/*
 * Gives Dagger a CountriesPresenter through PresenterModule.provideCountriesPresenter. Each get()
 * reads the base domain component and the homes DomainComponent from their providers and passes
 * them to the module in that order. A null result is refused.
 */
package com.jalvobex.homes.di;

import com.jalvobex.di.BaseDomainComponent;
import com.jalvobex.homes.mvp.presenters.CountriesPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresenterModule_ProvideCountriesPresenterFactory
    implements
        Factory<CountriesPresenter> {
  private final PresenterModule module;

  private final Provider<BaseDomainComponent> baseDomainComponentProvider;

  private final Provider<DomainComponent> componentProvider;

  public PresenterModule_ProvideCountriesPresenterFactory(
      PresenterModule module,
      Provider<BaseDomainComponent> baseDomainComponentProvider,
      Provider<DomainComponent> componentProvider) {
    this.module = module;
    this.baseDomainComponentProvider = baseDomainComponentProvider;
    this.componentProvider = componentProvider;
  }

  @Override
  public CountriesPresenter get() {
    // Argument order matches the CountriesPresenter constructors, base component first, then homes
    // component. A null from the module throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideCountriesPresenter(
            baseDomainComponentProvider.get(), componentProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shortcut for the constructor; it takes the same three arguments in the same order.
   */
  public static Factory<CountriesPresenter> create(
      PresenterModule module,
      Provider<BaseDomainComponent> baseDomainComponentProvider,
      Provider<DomainComponent> componentProvider) {
    return new PresenterModule_ProvideCountriesPresenterFactory(
        module, baseDomainComponentProvider, componentProvider);
  }
}

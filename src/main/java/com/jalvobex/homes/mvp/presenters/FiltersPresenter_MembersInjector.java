/*
 * Sets the four injectable fields of a FiltersPresenter from providers captured at construction,
 * built either directly or through create. mUIBus and mLastLocationsUseCase are not declared in
 * FiltersPresenter itself and so belong to its supertypes, while the two home use case fields are
 * its own. Each injectMembers call reads every provider once, in field order.
 */
package com.jalvobex.homes.mvp.presenters;

import com.jalvobex.domain.common.location.LastLocationsUseCaseController;
import com.jalvobex.domain.homes.ConfigurationHomesUseCaseController;
import com.jalvobex.domain.homes.SearchHomesUseCaseController;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FiltersPresenter_MembersInjector implements MembersInjector<FiltersPresenter> {
  private final Provider<Bus> mUIBusProvider;

  private final Provider<LastLocationsUseCaseController> mLastLocationsUseCaseProvider;

  private final Provider<ConfigurationHomesUseCaseController> mHomeConfigUseCaseProvider;

  private final Provider<SearchHomesUseCaseController> mHomeSearchUseCaseProvider;

  public FiltersPresenter_MembersInjector(
      Provider<Bus> mUIBusProvider,
      Provider<LastLocationsUseCaseController> mLastLocationsUseCaseProvider,
      Provider<ConfigurationHomesUseCaseController> mHomeConfigUseCaseProvider,
      Provider<SearchHomesUseCaseController> mHomeSearchUseCaseProvider) {
    this.mUIBusProvider = mUIBusProvider;
    this.mLastLocationsUseCaseProvider = mLastLocationsUseCaseProvider;
    this.mHomeConfigUseCaseProvider = mHomeConfigUseCaseProvider;
    this.mHomeSearchUseCaseProvider = mHomeSearchUseCaseProvider;
  }

  public static MembersInjector<FiltersPresenter> create(
      Provider<Bus> mUIBusProvider,
      Provider<LastLocationsUseCaseController> mLastLocationsUseCaseProvider,
      Provider<ConfigurationHomesUseCaseController> mHomeConfigUseCaseProvider,
      Provider<SearchHomesUseCaseController> mHomeSearchUseCaseProvider) {
    return new FiltersPresenter_MembersInjector(mUIBusProvider, mLastLocationsUseCaseProvider, mHomeConfigUseCaseProvider, mHomeSearchUseCaseProvider);
  }

  @Override
  public void injectMembers(FiltersPresenter instance) {
    // A null presenter fails here, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mUIBus = mUIBusProvider.get();
    instance.mLastLocationsUseCase = mLastLocationsUseCaseProvider.get();
    instance.mHomeConfigUseCase = mHomeConfigUseCaseProvider.get();
    // FiltersPresenter's getSearchUseCaseController returns this field, so search requests depend
    // on this step having run.
    instance.mHomeSearchUseCase = mHomeSearchUseCaseProvider.get();
  }
}

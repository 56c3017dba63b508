/*
 * Dagger members injector for SharedListingPresenter. The three providers given to create are
 * kept, and each injectMembers call asks every provider for a value and writes it into the
 * presenter's bus, user-listing and countries fields. Whether a call gets a new object or a shared
 * one depends on the provider.
 */
package com.jalvobex.homes.mvp.presenters;

import com.jalvobex.domain.common.CountriesUseCaseController;
import com.jalvobex.domain.common.user.UserListingUseCaseController;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the inherited fields of a SharedListingPresenter; it declares none of its own.
 */
public final class SharedListingPresenter_MembersInjector
    implements MembersInjector<SharedListingPresenter> {
  private final Provider<Bus> mUIBusProvider;

  private final Provider<UserListingUseCaseController> userListingUseCaseControllerProvider;

  private final Provider<CountriesUseCaseController> countriesUseCaseControllerProvider;

  public SharedListingPresenter_MembersInjector(
      Provider<Bus> mUIBusProvider,
      Provider<UserListingUseCaseController> userListingUseCaseControllerProvider,
      Provider<CountriesUseCaseController> countriesUseCaseControllerProvider) {
    this.mUIBusProvider = mUIBusProvider;
    this.userListingUseCaseControllerProvider = userListingUseCaseControllerProvider;
    this.countriesUseCaseControllerProvider = countriesUseCaseControllerProvider;
  }

  public static MembersInjector<SharedListingPresenter> create(
      Provider<Bus> mUIBusProvider,
      Provider<UserListingUseCaseController> userListingUseCaseControllerProvider,
      Provider<CountriesUseCaseController> countriesUseCaseControllerProvider) {
    return new SharedListingPresenter_MembersInjector(
        mUIBusProvider, userListingUseCaseControllerProvider, countriesUseCaseControllerProvider);
  }

  @Override
  public void injectMembers(SharedListingPresenter instance) {
    // A null presenter fails at once with a NullPointerException, before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in this fixed order, so if a provider throws, the fields before it are
    // already filled.
    instance.mUIBus = mUIBusProvider.get();
    instance.userListingUseCaseController = userListingUseCaseControllerProvider.get();
    instance.countriesUseCaseController = countriesUseCaseControllerProvider.get();
  }
}

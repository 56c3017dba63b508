/*
 * Fills the injected fields of a BaseSavedSearchesPresenter, including the bus it inherits, from
 * four providers; create only forwards them to the constructor.
 */
package com.jalvobex.mvp.presenters;

import com.jalvobex.domain.common.CountriesUseCaseController;
import com.jalvobex.domain.common.search.LastSearchesUseCaseController;
import com.jalvobex.domain.common.user.UserUseCaseController;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the UI bus and the three controllers of a BaseSavedSearchesPresenter from their providers.
 */
public final class BaseSavedSearchesPresenter_MembersInjector
    implements MembersInjector<BaseSavedSearchesPresenter> {
  /**
   * Each provider is asked once for every injectMembers call, so its scope decides whether
   * presenters share the instance.
   */
  private final Provider<Bus> mUIBusProvider;

  private final Provider<CountriesUseCaseController> mCountriesControllerProvider;

  private final Provider<LastSearchesUseCaseController> mLastSearchesUseCaseProvider;

  private final Provider<UserUseCaseController> mUserUseCaseProvider;

  /**
   * The providers are kept as given, and none is read until injectMembers runs.
   */
  public BaseSavedSearchesPresenter_MembersInjector(
      Provider<Bus> mUIBusProvider,
      Provider<CountriesUseCaseController> mCountriesControllerProvider,
      Provider<LastSearchesUseCaseController> mLastSearchesUseCaseProvider,
      Provider<UserUseCaseController> mUserUseCaseProvider) {
    this.mUIBusProvider = mUIBusProvider;
    this.mCountriesControllerProvider = mCountriesControllerProvider;
    this.mLastSearchesUseCaseProvider = mLastSearchesUseCaseProvider;
    this.mUserUseCaseProvider = mUserUseCaseProvider;
  }

  public static MembersInjector<BaseSavedSearchesPresenter> create(
      Provider<Bus> mUIBusProvider,
      Provider<CountriesUseCaseController> mCountriesControllerProvider,
      Provider<LastSearchesUseCaseController> mLastSearchesUseCaseProvider,
      Provider<UserUseCaseController> mUserUseCaseProvider) {
    return new BaseSavedSearchesPresenter_MembersInjector(
        mUIBusProvider, mCountriesControllerProvider, mLastSearchesUseCaseProvider, mUserUseCaseProvider);
  }

  @Override
  public void injectMembers(BaseSavedSearchesPresenter instance) {
    // A null presenter fails at once with a NullPointerException, before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are set in the order the providers were given; none of the values is checked for
    // null.
    instance.mUIBus = mUIBusProvider.get();
    instance.mCountriesController = mCountriesControllerProvider.get();
    instance.mLastSearchesUseCase = mLastSearchesUseCaseProvider.get();
    instance.mUserUseCase = mUserUseCaseProvider.get();
  }
}

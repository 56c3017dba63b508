/*
 * Fills the six injected fields of a BaseSearchPresenter, the inherited UI bus and five
 * controllers, from providers passed to the constructor or to create, which only forwards them.
 * Nothing is read from a provider until injectMembers runs, and each run asks every provider
 * again.
 */
package com.jalvobex.mvp.presenters;

import com.jalvobex.domain.common.CountriesUseCaseController;
import com.jalvobex.domain.common.listing.ListingDataUseCaseController;
import com.jalvobex.domain.common.location.LastLocationsUseCaseController;
import com.jalvobex.domain.common.search.LastSearchesUseCaseController;
import com.jalvobex.domain.common.user.UserListingUseCaseController;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the UI bus and the five controllers of a BaseSearchPresenter from their providers.
 */
public final class BaseSearchPresenter_MembersInjector implements MembersInjector<BaseSearchPresenter> {
  private final Provider<Bus> mUIBusProvider;

  private final Provider<LastLocationsUseCaseController> mLastLocationsUseCaseProvider;

  private final Provider<CountriesUseCaseController> mCountriesUseCaseControllerProvider;

  private final Provider<UserListingUseCaseController> mUserListingUseCaseProvider;

  private final Provider<LastSearchesUseCaseController> mLastSearchesControllerProvider;

  private final Provider<ListingDataUseCaseController> mListingDataControllerProvider;

  /**
   * Each provider is stored as given, and none is checked for null here, so a null provider fails
   * only when injectMembers calls get on it.
   */
  public BaseSearchPresenter_MembersInjector(
      Provider<Bus> mUIBusProvider,
      Provider<LastLocationsUseCaseController> mLastLocationsUseCaseProvider,
      Provider<CountriesUseCaseController> mCountriesUseCaseControllerProvider,
      Provider<UserListingUseCaseController> mUserListingUseCaseProvider,
      Provider<LastSearchesUseCaseController> mLastSearchesControllerProvider,
      Provider<ListingDataUseCaseController> mListingDataControllerProvider) {
    this.mUIBusProvider = mUIBusProvider;
    this.mLastLocationsUseCaseProvider = mLastLocationsUseCaseProvider;
    this.mCountriesUseCaseControllerProvider = mCountriesUseCaseControllerProvider;
    this.mUserListingUseCaseProvider = mUserListingUseCaseProvider;
    this.mLastSearchesControllerProvider = mLastSearchesControllerProvider;
    this.mListingDataControllerProvider = mListingDataControllerProvider;
  }

  /**
   * Static factory with the same parameters; it adds nothing beyond the constructor.
   */
  public static MembersInjector<BaseSearchPresenter> create(
      Provider<Bus> mUIBusProvider,
      Provider<LastLocationsUseCaseController> mLastLocationsUseCaseProvider,
      Provider<CountriesUseCaseController> mCountriesUseCaseControllerProvider,
      Provider<UserListingUseCaseController> mUserListingUseCaseProvider,
      Provider<LastSearchesUseCaseController> mLastSearchesControllerProvider,
      Provider<ListingDataUseCaseController> mListingDataControllerProvider) {
    return new BaseSearchPresenter_MembersInjector(
        mUIBusProvider,
        mLastLocationsUseCaseProvider,
        mCountriesUseCaseControllerProvider,
        mUserListingUseCaseProvider,
        mLastSearchesControllerProvider,
        mListingDataControllerProvider);
  }

  @Override
  public void injectMembers(BaseSearchPresenter instance) {
    // A null presenter fails at once with a NullPointerException, before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get runs on every injection, so whether presenters share a controller depends on the
    // scope of its provider; if a provider throws, the fields before it are already set and the
    // rest stay unset.
    instance.mUIBus = mUIBusProvider.get();
    instance.mLastLocationsUseCase = mLastLocationsUseCaseProvider.get();
    instance.mCountriesUseCaseController = mCountriesUseCaseControllerProvider.get();
    instance.mUserListingUseCase = mUserListingUseCaseProvider.get();
    instance.mLastSearchesController = mLastSearchesControllerProvider.get();
    instance.mListingDataController = mListingDataControllerProvider.get();
  }
}

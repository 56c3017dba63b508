/*
 * Fills the injectable fields of a BaseListingPresenter from Dagger providers, with one provider
 * per field except a single UserListingUseCaseController provider that serves two fields. The
 * constructor and the static create factory only store the providers. Nothing is resolved until
 * injectMembers runs, which takes a value from each provider at that moment and writes it straight
 * into the presenter's fields. Those fields are assigned directly, so their names and types here
 * must match the presenter's non-private fields.
 */
package com.jalvobex.mvp.presenters;

import com.jalvobex.domain.common.ConfigurationUseCaseController;
import com.jalvobex.domain.common.CountriesUseCaseController;
import com.jalvobex.domain.common.listing.SimilarListingsUseCaseController;
import com.jalvobex.domain.common.search.LastSearchesUseCaseController;
import com.jalvobex.domain.common.user.UserListingUseCaseController;
import com.jalvobex.domain.common.user.UserUseCaseController;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseListingPresenter_MembersInjector
        implements MembersInjector<BaseListingPresenter> {
  private final Provider<Bus> mUIBusProvider;

  private final Provider<CountriesUseCaseController> mCountriesControllerProvider;

  private final Provider<ConfigurationUseCaseController> mConfigurationControllerProvider;

  private final Provider<UserUseCaseController> mUserUseCaseProvider;

  // Feeds both mListingUseCase and mUserListingUseCaseController
  private final Provider<UserListingUseCaseController>
      mListingUseCaseAndMUserListingUseCaseControllerProvider;

  private final Provider<LastSearchesUseCaseController> mLastSearchesControllerProvider;

  private final Provider<SimilarListingsUseCaseController> mSimilarUseCaseProvider;

  /**
   * Stores the providers without calling get(), so no dependency is created until injectMembers
   * runs.
   */
  public BaseListingPresenter_MembersInjector(
      Provider<Bus> mUIBusProvider,
      Provider<CountriesUseCaseController> mCountriesControllerProvider,
      Provider<ConfigurationUseCaseController> mConfigurationControllerProvider,
      Provider<UserUseCaseController> mUserUseCaseProvider,
      Provider<UserListingUseCaseController> mListingUseCaseAndMUserListingUseCaseControllerProvider,
      Provider<LastSearchesUseCaseController> mLastSearchesControllerProvider,
      Provider<SimilarListingsUseCaseController> mSimilarUseCaseProvider) {
    this.mUIBusProvider = mUIBusProvider;
    this.mCountriesControllerProvider = mCountriesControllerProvider;
    this.mConfigurationControllerProvider = mConfigurationControllerProvider;
    this.mUserUseCaseProvider = mUserUseCaseProvider;
    this.mListingUseCaseAndMUserListingUseCaseControllerProvider =
        mListingUseCaseAndMUserListingUseCaseControllerProvider;
    this.mLastSearchesControllerProvider = mLastSearchesControllerProvider;
    this.mSimilarUseCaseProvider = mSimilarUseCaseProvider;
  }

  /**
   * Static factory that does the same as the constructor and returns the injector typed by its
   * interface.
   */
  public static MembersInjector<BaseListingPresenter> create(
      Provider<Bus> mUIBusProvider,
      Provider<CountriesUseCaseController> mCountriesControllerProvider,
      Provider<ConfigurationUseCaseController> mConfigurationControllerProvider,
      Provider<UserUseCaseController> mUserUseCaseProvider,
      Provider<UserListingUseCaseController> mListingUseCaseAndMUserListingUseCaseControllerProvider,
      Provider<LastSearchesUseCaseController> mLastSearchesControllerProvider,
      Provider<SimilarListingsUseCaseController> mSimilarUseCaseProvider) {
    return new BaseListingPresenter_MembersInjector(
        mUIBusProvider,
        mCountriesControllerProvider,
        mConfigurationControllerProvider,
        mUserUseCaseProvider,
        mListingUseCaseAndMUserListingUseCaseControllerProvider,
        mLastSearchesControllerProvider,
        mSimilarUseCaseProvider);
  }

  @Override
  public void injectMembers(BaseListingPresenter instance) {
    // A null presenter fails fast with a NullPointerException before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The get() calls run in field order, so a provider that throws leaves the earlier fields
    // already set and the later ones untouched.
    instance.mUIBus = mUIBusProvider.get();
    instance.mCountriesController = mCountriesControllerProvider.get();
    instance.mConfigurationController = mConfigurationControllerProvider.get();
    instance.mUserUseCase = mUserUseCaseProvider.get();
    instance.mListingUseCase = mListingUseCaseAndMUserListingUseCaseControllerProvider.get();
    instance.mLastSearchesController = mLastSearchesControllerProvider.get();
    instance.mSimilarUseCase = mSimilarUseCaseProvider.get();
    // The shared provider is asked a second time here. mListingUseCase and this field therefore
    // refer to one object only when that provider returns the same instance on each call.
    instance.mUserListingUseCaseController =
        mListingUseCaseAndMUserListingUseCaseControllerProvider.get();
  }
}

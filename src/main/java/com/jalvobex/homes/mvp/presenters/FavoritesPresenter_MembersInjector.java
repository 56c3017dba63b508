/*
 * Fills the injectable fields of a FavoritesPresenter from eleven providers that are kept from
 * construction onward. Callers use either the constructor or the static create method, which take
 * the same arguments in the same order and store them unchanged. injectMembers then pulls one
 * value per field on every call. Three of the providers feed two fields each, so one injection
 * makes fourteen get() calls. The injector holds nothing but the final provider references, so one
 * instance can inject any number of presenters.
 */
package com.jalvobex.homes.mvp.presenters;

import com.jalvobex.domain.common.ConfigurationUseCaseController;
import com.jalvobex.domain.common.CountriesUseCaseController;
import com.jalvobex.domain.common.FavoritesUseCaseController;
import com.jalvobex.domain.common.listing.SimilarListingsUseCaseController;
import com.jalvobex.domain.common.search.LastSearchesUseCaseController;
import com.jalvobex.domain.common.user.UserListingUseCaseController;
import com.jalvobex.domain.common.user.UserUseCaseController;
import com.jalvobex.domain.homes.ConfigurationHomesUseCaseController;
import com.jalvobex.domain.homes.SearchHomesUseCaseController;
import com.jalvobex.domain.homes.StoredSearchesHomesUseCaseController;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FavoritesPresenter_MembersInjector implements MembersInjector<FavoritesPresenter> {
  private final Provider<Bus> mUIBusProvider;

  private final Provider<CountriesUseCaseController> mCountriesControllerProvider;

  private final Provider<ConfigurationUseCaseController> mConfigurationControllerProvider;

  private final Provider<UserUseCaseController> mUserUseCaseProvider;

  /**
   * Feeds both mListingUseCase and mUserListingUseCaseController, each through its own get() call.
   */
  private final Provider<UserListingUseCaseController> mListingUseCaseAndMUserListingUseCaseControllerProvider;

  /**
   * Feeds both mLastSearchesController and mLastSearchesUseCase, each through its own get() call.
   */
  private final Provider<LastSearchesUseCaseController> mLastSearchesControllerAndMLastSearchesUseCaseProvider;

  private final Provider<SimilarListingsUseCaseController> mSimilarUseCaseProvider;

  private final Provider<SearchHomesUseCaseController> mSearchUseCaseProvider;

  private final Provider<ConfigurationHomesUseCaseController> mHomeConfigurationUseCaseProvider;

  /**
   * Read twice per injection: once for the favorites field reached through the
   * ListingResultsPresenter cast, and once for the plain assignment.
   */
  private final Provider<FavoritesUseCaseController> mFavoritesUseCaseProvider;

  private final Provider<StoredSearchesHomesUseCaseController> mStoredSearchesUseCaseProvider;

  public FavoritesPresenter_MembersInjector(
      Provider<Bus> mUIBusProvider,
      Provider<CountriesUseCaseController> mCountriesControllerProvider,
      Provider<ConfigurationUseCaseController> mConfigurationControllerProvider,
      Provider<UserUseCaseController> mUserUseCaseProvider,
      Provider<UserListingUseCaseController> mListingUseCaseAndMUserListingUseCaseControllerProvider,
      Provider<LastSearchesUseCaseController> mLastSearchesControllerAndMLastSearchesUseCaseProvider,
      Provider<SimilarListingsUseCaseController> mSimilarUseCaseProvider,
      Provider<SearchHomesUseCaseController> mSearchUseCaseProvider,
      Provider<ConfigurationHomesUseCaseController> mHomeConfigurationUseCaseProvider,
      Provider<FavoritesUseCaseController> mFavoritesUseCaseProvider,
      Provider<StoredSearchesHomesUseCaseController> mStoredSearchesUseCaseProvider) {
    this.mUIBusProvider = mUIBusProvider;
    this.mCountriesControllerProvider = mCountriesControllerProvider;
    this.mConfigurationControllerProvider = mConfigurationControllerProvider;
    this.mUserUseCaseProvider = mUserUseCaseProvider;
    this.mListingUseCaseAndMUserListingUseCaseControllerProvider =
    mListingUseCaseAndMUserListingUseCaseControllerProvider;
    this.mLastSearchesControllerAndMLastSearchesUseCaseProvider =
    mLastSearchesControllerAndMLastSearchesUseCaseProvider;
    this.mSimilarUseCaseProvider = mSimilarUseCaseProvider;
    this.mSearchUseCaseProvider = mSearchUseCaseProvider;
    this.mHomeConfigurationUseCaseProvider = mHomeConfigurationUseCaseProvider;
    this.mFavoritesUseCaseProvider = mFavoritesUseCaseProvider;
    this.mStoredSearchesUseCaseProvider = mStoredSearchesUseCaseProvider;
  }

  /**
   * Same arguments and order as the constructor, returned as the MembersInjector interface.
   */
  public static MembersInjector<FavoritesPresenter> create(
      Provider<Bus> mUIBusProvider,
      Provider<CountriesUseCaseController> mCountriesControllerProvider,
      Provider<ConfigurationUseCaseController> mConfigurationControllerProvider,
      Provider<UserUseCaseController> mUserUseCaseProvider,
      Provider<UserListingUseCaseController> mListingUseCaseAndMUserListingUseCaseControllerProvider,
      Provider<LastSearchesUseCaseController> mLastSearchesControllerAndMLastSearchesUseCaseProvider,
      Provider<SimilarListingsUseCaseController> mSimilarUseCaseProvider,
      Provider<SearchHomesUseCaseController> mSearchUseCaseProvider,
      Provider<ConfigurationHomesUseCaseController> mHomeConfigurationUseCaseProvider,
      Provider<FavoritesUseCaseController> mFavoritesUseCaseProvider,
      Provider<StoredSearchesHomesUseCaseController> mStoredSearchesUseCaseProvider) {
    return new FavoritesPresenter_MembersInjector(mUIBusProvider, mCountriesControllerProvider, mConfigurationControllerProvider, mUserUseCaseProvider, mListingUseCaseAndMUserListingUseCaseControllerProvider, mLastSearchesControllerAndMLastSearchesUseCaseProvider, mSimilarUseCaseProvider, mSearchUseCaseProvider, mHomeConfigurationUseCaseProvider, mFavoritesUseCaseProvider, mStoredSearchesUseCaseProvider);
  }

  /**
   * Each call reads every provider again, so injecting the same presenter twice replaces each
   * field with whatever the providers return at that moment.
   */
  @Override
  public void injectMembers(FavoritesPresenter instance) {
    // A null presenter fails here, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in a fixed order, so the providers are queried in that order too.
    instance.mUIBus = mUIBusProvider.get();
    instance.mCountriesController = mCountriesControllerProvider.get();
    instance.mConfigurationController = mConfigurationControllerProvider.get();
    instance.mUserUseCase = mUserUseCaseProvider.get();
    instance.mListingUseCase = mListingUseCaseAndMUserListingUseCaseControllerProvider.get();
    instance.mLastSearchesController = mLastSearchesControllerAndMLastSearchesUseCaseProvider.get();
    instance.mSimilarUseCase = mSimilarUseCaseProvider.get();
    // This is a second get() on the listing provider, so this field and mListingUseCase hold one
    // shared object only if that provider returns the same instance on every call.
    instance.mUserListingUseCaseController = mListingUseCaseAndMUserListingUseCaseControllerProvider.get();
    instance.mSearchUseCase = mSearchUseCaseProvider.get();
    instance.mHomeConfigurationUseCase = mHomeConfigurationUseCaseProvider.get();
    // Like the listing provider, the last-searches provider is read again here, and the two fields
    // share an object only if the provider returns one instance.
    instance.mLastSearchesUseCase = mLastSearchesControllerAndMLastSearchesUseCaseProvider.get();
    ((ListingResultsPresenter) instance).mFavoritesUseCase = mFavoritesUseCaseProvider.get();
    instance.mStoredSearchesUseCase = mStoredSearchesUseCaseProvider.get();
    // Java resolves field access by static type. The cast just above writes mFavoritesUseCase as
    // ListingResultsPresenter sees it, while this line writes the field as FavoritesPresenter sees
    // it, so the two are separate fields if FavoritesPresenter declares its own.
    instance.mFavoritesUseCase = mFavoritesUseCaseProvider.get();
  }
}

/*
 * Sets every injectable field of a ListingResultsPresenter, inherited and homes-specific alike,
 * from one Provider per dependency type. Providers are stored at construction and asked again on
 * each injectMembers call, so binding scope decides whether separate targets share instances. One
 * provider feeds two fields of the same type, and the assignments have no dependency on one
 * another.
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

/**
 * Fills the inherited fields and the five homes controllers of a ListingResultsPresenter.
 */
public final class ListingResultsPresenter_MembersInjector implements MembersInjector<ListingResultsPresenter> {
  /**
   * Each field holds a provider, not a value; nothing is resolved until injectMembers runs.
   */
  private final Provider<Bus> mUIBusProvider;

  private final Provider<CountriesUseCaseController> mCountriesControllerProvider;

  private final Provider<ConfigurationUseCaseController> mConfigurationControllerProvider;

  private final Provider<UserUseCaseController> mUserUseCaseProvider;

  // Feeds both mListingUseCase and mUserListingUseCaseController
  private final Provider<UserListingUseCaseController> mListingUseCaseAndMUserListingUseCaseControllerProvider;

  // Feeds both mLastSearchesController and mLastSearchesUseCase
  private final Provider<LastSearchesUseCaseController> mLastSearchesControllerAndMLastSearchesUseCaseProvider;

  private final Provider<SimilarListingsUseCaseController> mSimilarUseCaseProvider;

  private final Provider<SearchHomesUseCaseController> mSearchUseCaseProvider;

  private final Provider<ConfigurationHomesUseCaseController> mHomeConfigurationUseCaseProvider;

  private final Provider<FavoritesUseCaseController> mFavoritesUseCaseProvider;

  private final Provider<StoredSearchesHomesUseCaseController> mStoredSearchesUseCaseProvider;

  /**
   * Each parameter has its own type, so an argument in the wrong place fails to compile.
   */
  public ListingResultsPresenter_MembersInjector(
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
    // Only stores the providers; no dependency is resolved here.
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
   * Static factory taking the same arguments as the constructor and returning the result as a
   * MembersInjector.
   */
  public static MembersInjector<ListingResultsPresenter> create(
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
    // Arguments are passed through unchanged, in parameter order.
    return new ListingResultsPresenter_MembersInjector(mUIBusProvider, mCountriesControllerProvider, mConfigurationControllerProvider, mUserUseCaseProvider, mListingUseCaseAndMUserListingUseCaseControllerProvider, mLastSearchesControllerAndMLastSearchesUseCaseProvider, mSimilarUseCaseProvider, mSearchUseCaseProvider, mHomeConfigurationUseCaseProvider, mFavoritesUseCaseProvider, mStoredSearchesUseCaseProvider);
  }

  @Override
  public void injectMembers(ListingResultsPresenter instance) {
    // A null target fails at once with this message rather than on the first field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The inherited fields are set first; each get() is a separate call, so an unscoped binding
    // would give every field its own instance.
    instance.mUIBus = mUIBusProvider.get();
    instance.mCountriesController = mCountriesControllerProvider.get();
    instance.mConfigurationController = mConfigurationControllerProvider.get();
    instance.mUserUseCase = mUserUseCaseProvider.get();
    // mListingUseCase and mUserListingUseCaseController below both come from this provider through
    // separate get() calls, so they are the same object only when the binding is scoped.
    instance.mListingUseCase = mListingUseCaseAndMUserListingUseCaseControllerProvider.get();
    // mLastSearchesController is the inherited field for the same dependency type as
    // mLastSearchesUseCase.
    instance.mLastSearchesController = mLastSearchesControllerAndMLastSearchesUseCaseProvider.get();
    instance.mSimilarUseCase = mSimilarUseCaseProvider.get();
    instance.mUserListingUseCaseController = mListingUseCaseAndMUserListingUseCaseControllerProvider.get();
    // From here on are the five fields declared in ListingResultsPresenter itself.
    instance.mSearchUseCase = mSearchUseCaseProvider.get();
    instance.mHomeConfigurationUseCase = mHomeConfigurationUseCaseProvider.get();
    // Second get() on the last-searches provider, matching mLastSearchesController set above.
    instance.mLastSearchesUseCase = mLastSearchesControllerAndMLastSearchesUseCaseProvider.get();
    instance.mFavoritesUseCase = mFavoritesUseCaseProvider.get();
    // Set last; no field depends on another, so the order does not change the result.
    instance.mStoredSearchesUseCase = mStoredSearchesUseCaseProvider.get();
  }
}

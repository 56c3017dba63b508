/*
 * Dagger members injector for SearchPresenter: it keeps one Provider per injected dependency and,
 * in injectMembers, takes a value from each and assigns it to the presenter's fields, both those
 * declared in the base class and the two homes fields. create builds the same injector as the
 * constructor.
 */
package com.jalvobex.homes.mvp.presenters;

import com.jalvobex.domain.common.CountriesUseCaseController;
import com.jalvobex.domain.common.listing.ListingDataUseCaseController;
import com.jalvobex.domain.common.location.LastLocationsUseCaseController;
import com.jalvobex.domain.common.search.LastSearchesUseCaseController;
import com.jalvobex.domain.common.user.UserListingUseCaseController;
import com.jalvobex.domain.homes.ConfigurationHomesUseCaseController;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchPresenter_MembersInjector implements MembersInjector<SearchPresenter> {
  private final Provider<Bus> uiBusProvider;

  private final Provider<LastLocationsUseCaseController> lastLocationsUseCaseProvider;

  private final Provider<CountriesUseCaseController> countriesUseCaseControllerProvider;

  private final Provider<UserListingUseCaseController> userListingUseCaseProvider;

  /**
   * Supplies both last-searches fields of the presenter.
   */
  private final Provider<LastSearchesUseCaseController> lastSearchesProvider;

  private final Provider<ListingDataUseCaseController> listingDataControllerProvider;

  private final Provider<ConfigurationHomesUseCaseController> homeConfigUseCaseProvider;

  public SearchPresenter_MembersInjector(
      Provider<Bus> uiBusProvider,
      Provider<LastLocationsUseCaseController> lastLocationsUseCaseProvider,
      Provider<CountriesUseCaseController> countriesUseCaseControllerProvider,
      Provider<UserListingUseCaseController> userListingUseCaseProvider,
      Provider<LastSearchesUseCaseController> lastSearchesProvider,
      Provider<ListingDataUseCaseController> listingDataControllerProvider,
      Provider<ConfigurationHomesUseCaseController> homeConfigUseCaseProvider) {
    this.uiBusProvider = uiBusProvider;
    this.lastLocationsUseCaseProvider = lastLocationsUseCaseProvider;
    this.countriesUseCaseControllerProvider = countriesUseCaseControllerProvider;
    this.userListingUseCaseProvider = userListingUseCaseProvider;
    this.lastSearchesProvider = lastSearchesProvider;
    this.listingDataControllerProvider = listingDataControllerProvider;
    this.homeConfigUseCaseProvider = homeConfigUseCaseProvider;
  }

  /**
   * Static factory that passes the providers straight to the constructor.
   */
  public static MembersInjector<SearchPresenter> create(
      Provider<Bus> uiBusProvider,
      Provider<LastLocationsUseCaseController> lastLocationsUseCaseProvider,
      Provider<CountriesUseCaseController> countriesUseCaseControllerProvider,
      Provider<UserListingUseCaseController> userListingUseCaseProvider,
      Provider<LastSearchesUseCaseController> lastSearchesProvider,
      Provider<ListingDataUseCaseController> listingDataControllerProvider,
      Provider<ConfigurationHomesUseCaseController> homeConfigUseCaseProvider) {
    return new SearchPresenter_MembersInjector(
        uiBusProvider,
        lastLocationsUseCaseProvider,
        countriesUseCaseControllerProvider,
        userListingUseCaseProvider,
        lastSearchesProvider,
        listingDataControllerProvider,
        homeConfigUseCaseProvider);
  }

  @Override
  public void injectMembers(SearchPresenter instance) {
    // A null presenter is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields set here belong to the base presenter; only mHomeConfigUseCase and
    // mLastSearchesUseCase are declared in SearchPresenter.
    instance.mUIBus = uiBusProvider.get();
    instance.mLastLocationsUseCase = lastLocationsUseCaseProvider.get();
    instance.mCountriesUseCaseController = countriesUseCaseControllerProvider.get();
    instance.mUserListingUseCase = userListingUseCaseProvider.get();
    instance.mLastSearchesController = lastSearchesProvider.get();
    instance.mListingDataController = listingDataControllerProvider.get();
    instance.mHomeConfigUseCase = homeConfigUseCaseProvider.get();
    // A second get() on the same provider as mLastSearchesController; whether both fields hold one
    // instance depends on how that provider is bound.
    instance.mLastSearchesUseCase = lastSearchesProvider.get();
  }
}

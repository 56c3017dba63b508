/*
 * Fills the two presenter fields of a ListingRecyclerAdapter from Dagger providers. create builds
 * an injector that holds both providers. injectMembers rejects a null adapter and then takes one
 * value from each provider. The two static methods each set a single field from a provider passed
 * in directly, and neither checks for a null adapter.
 */
package com.jalvobex.homes.views.adapters;

import com.jalvobex.homes.mvp.presenters.AdsPresenter;
import com.jalvobex.homes.mvp.presenters.CountriesPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ListingRecyclerAdapter_MembersInjector
    implements MembersInjector<ListingRecyclerAdapter> {
  private final Provider<AdsPresenter> mAdsPresenterProvider;

  private final Provider<CountriesPresenter> mCountriesPresenterProvider;

  public ListingRecyclerAdapter_MembersInjector(
      Provider<AdsPresenter> mAdsPresenterProvider,
      Provider<CountriesPresenter> mCountriesPresenterProvider) {
    this.mAdsPresenterProvider = mAdsPresenterProvider;
    this.mCountriesPresenterProvider = mCountriesPresenterProvider;
  }

  public static MembersInjector<ListingRecyclerAdapter> create(
      Provider<AdsPresenter> mAdsPresenterProvider,
      Provider<CountriesPresenter> mCountriesPresenterProvider) {
    return new ListingRecyclerAdapter_MembersInjector(
        mAdsPresenterProvider, mCountriesPresenterProvider);
  }

  @Override
  public void injectMembers(ListingRecyclerAdapter instance) {
    // Null is rejected before any provider is queried, so no get call runs for a missing target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The ads presenter is fetched before the countries presenter.
    instance.mAdsPresenter = mAdsPresenterProvider.get();
    instance.mCountriesPresenter = mCountriesPresenterProvider.get();
  }

  public static void injectMAdsPresenter(
      ListingRecyclerAdapter instance, Provider<AdsPresenter> mAdsPresenterProvider) {
    instance.mAdsPresenter = mAdsPresenterProvider.get();
  }

  public static void injectMCountriesPresenter(
      ListingRecyclerAdapter instance, Provider<CountriesPresenter> mCountriesPresenterProvider) {
    instance.mCountriesPresenter = mCountriesPresenterProvider.get();
  }
}

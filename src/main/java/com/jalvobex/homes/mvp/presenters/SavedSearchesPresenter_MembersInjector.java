/*
 * Supplies an already built SavedSearchesPresenter with its six injected fields: the UI bus, the
 * countries, last-searches and user controllers, and the stored-searches and homes configuration
 * controllers. The providers are captured once, through the constructor or create, and
 * injectMembers copies one value from each into the matching field. Only the stored-searches and
 * configuration fields are declared in SavedSearchesPresenter itself. The other four come from its
 * superclass chain, and mCountriesController is among them, which getSavedSearchDescription reads
 * to pick the selected country.
 */
package com.jalvobex.homes.mvp.presenters;

import com.jalvobex.domain.common.CountriesUseCaseController;
import com.jalvobex.domain.common.search.LastSearchesUseCaseController;
import com.jalvobex.domain.common.user.UserUseCaseController;
import com.jalvobex.domain.homes.ConfigurationHomesUseCaseController;
import com.jalvobex.domain.homes.StoredSearchesHomesUseCaseController;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SavedSearchesPresenter_MembersInjector
    implements MembersInjector<SavedSearchesPresenter> {
  private final Provider<Bus> mUIBusProvider;

  private final Provider<CountriesUseCaseController> mCountriesControllerProvider;

  private final Provider<LastSearchesUseCaseController> mLastSearchesUseCaseProvider;

  private final Provider<UserUseCaseController> mUserUseCaseProvider;

  private final Provider<StoredSearchesHomesUseCaseController> mStoredSearchesUseCaseProvider;

  private final Provider<ConfigurationHomesUseCaseController> mConfigurationHomesUseCaseProvider;

  public SavedSearchesPresenter_MembersInjector(
      Provider<Bus> mUIBusProvider,
      Provider<CountriesUseCaseController> mCountriesControllerProvider,
      Provider<LastSearchesUseCaseController> mLastSearchesUseCaseProvider,
      Provider<UserUseCaseController> mUserUseCaseProvider,
      Provider<StoredSearchesHomesUseCaseController> mStoredSearchesUseCaseProvider,
      Provider<ConfigurationHomesUseCaseController> mConfigurationHomesUseCaseProvider) {
    this.mUIBusProvider = mUIBusProvider;
    this.mCountriesControllerProvider = mCountriesControllerProvider;
    this.mLastSearchesUseCaseProvider = mLastSearchesUseCaseProvider;
    this.mUserUseCaseProvider = mUserUseCaseProvider;
    this.mStoredSearchesUseCaseProvider = mStoredSearchesUseCaseProvider;
    this.mConfigurationHomesUseCaseProvider = mConfigurationHomesUseCaseProvider;
  }

  public static MembersInjector<SavedSearchesPresenter> create(
      Provider<Bus> mUIBusProvider,
      Provider<CountriesUseCaseController> mCountriesControllerProvider,
      Provider<LastSearchesUseCaseController> mLastSearchesUseCaseProvider,
      Provider<UserUseCaseController> mUserUseCaseProvider,
      Provider<StoredSearchesHomesUseCaseController> mStoredSearchesUseCaseProvider,
      Provider<ConfigurationHomesUseCaseController> mConfigurationHomesUseCaseProvider) {
    return new SavedSearchesPresenter_MembersInjector(
        mUIBusProvider,
        mCountriesControllerProvider,
        mLastSearchesUseCaseProvider,
        mUserUseCaseProvider,
        mStoredSearchesUseCaseProvider,
        mConfigurationHomesUseCaseProvider);
  }

  @Override
  public void injectMembers(SavedSearchesPresenter instance) {
    // A null target fails here, so no provider is queried and no field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignments run in this order, so if a provider throws, the fields set before it keep their
    // new values and the later ones keep whatever they held.
    instance.mUIBus = mUIBusProvider.get();
    instance.mCountriesController = mCountriesControllerProvider.get();
    instance.mLastSearchesUseCase = mLastSearchesUseCaseProvider.get();
    instance.mUserUseCase = mUserUseCaseProvider.get();
    // performSavedSearchRequest sends requests through mStoredSearchesUseCase.
    // mConfigurationHomesUseCase is returned by getConfigurationController and serves the property
    // type group and name lookups used to build saved-search titles. Both must be set before those
    // methods run.
    instance.mStoredSearchesUseCase = mStoredSearchesUseCaseProvider.get();
    instance.mConfigurationHomesUseCase = mConfigurationHomesUseCaseProvider.get();
  }
}

/*
 * Sets the nine injectable fields of an InitialPresenter from providers captured at construction,
 * built either directly or through the static create, which passes its arguments on in the same
 * order. Six of the fields, from mUIBus through myListingsUseCase, are not declared in
 * InitialPresenter and so belong to its supertypes. The last three are the presenter's own and
 * back its getConfigurationController, getDataMigrationController and getStoredSearchesController
 * overrides. injectMembers reads each provider exactly once per call, in declaration order. The
 * injector keeps no other state, so one instance can serve any number of presenters.
 */
package com.jalvobex.homes.mvp.presenters;

import com.jalvobex.domain.common.CountriesUseCaseController;
import com.jalvobex.domain.common.DataMigrationUseCase;
import com.jalvobex.domain.common.HeadersUseCaseController;
import com.jalvobex.domain.common.listing.MyListingsUseCase;
import com.jalvobex.domain.common.search.LastSearchesUseCaseController;
import com.jalvobex.domain.common.user.UserUseCaseController;
import com.jalvobex.domain.homes.ConfigurationHomesUseCaseController;
import com.jalvobex.domain.homes.StoredSearchesHomesUseCaseController;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InitialPresenter_MembersInjector implements MembersInjector<InitialPresenter> {
  private final Provider<Bus> mUIBusProvider;

  private final Provider<CountriesUseCaseController> mCountriesControllerProvider;

  private final Provider<UserUseCaseController> mUserControllerProvider;

  private final Provider<HeadersUseCaseController> mHeadersControllerProvider;

  private final Provider<LastSearchesUseCaseController> mLastSearchesUseCaseProvider;

  private final Provider<MyListingsUseCase> myListingsUseCaseProvider;

  /**
   * Supplies the ConfigurationHomesUseCaseController that InitialPresenter hands to its base class
   * through getConfigurationController.
   */
  private final Provider<ConfigurationHomesUseCaseController> mConfigurationControllerProvider;

  private final Provider<DataMigrationUseCase> mDataMigrationControllerProvider;

  private final Provider<StoredSearchesHomesUseCaseController> mStoredSearchesUseCaseControllerProvider;

  public InitialPresenter_MembersInjector(
      Provider<Bus> mUIBusProvider,
      Provider<CountriesUseCaseController> mCountriesControllerProvider,
      Provider<UserUseCaseController> mUserControllerProvider,
      Provider<HeadersUseCaseController> mHeadersControllerProvider,
      Provider<LastSearchesUseCaseController> mLastSearchesUseCaseProvider,
      Provider<MyListingsUseCase> myListingsUseCaseProvider,
      Provider<ConfigurationHomesUseCaseController> mConfigurationControllerProvider,
      Provider<DataMigrationUseCase> mDataMigrationControllerProvider,
      Provider<StoredSearchesHomesUseCaseController> mStoredSearchesUseCaseControllerProvider) {
    this.mUIBusProvider = mUIBusProvider;
    this.mCountriesControllerProvider = mCountriesControllerProvider;
    this.mUserControllerProvider = mUserControllerProvider;
    this.mHeadersControllerProvider = mHeadersControllerProvider;
    this.mLastSearchesUseCaseProvider = mLastSearchesUseCaseProvider;
    this.myListingsUseCaseProvider = myListingsUseCaseProvider;
    this.mConfigurationControllerProvider = mConfigurationControllerProvider;
    this.mDataMigrationControllerProvider = mDataMigrationControllerProvider;
    this.mStoredSearchesUseCaseControllerProvider = mStoredSearchesUseCaseControllerProvider;
  }

  /**
   * Same arguments and order as the constructor, returned as the MembersInjector interface.
   */
  public static MembersInjector<InitialPresenter> create(
      Provider<Bus> mUIBusProvider,
      Provider<CountriesUseCaseController> mCountriesControllerProvider,
      Provider<UserUseCaseController> mUserControllerProvider,
      Provider<HeadersUseCaseController> mHeadersControllerProvider,
      Provider<LastSearchesUseCaseController> mLastSearchesUseCaseProvider,
      Provider<MyListingsUseCase> myListingsUseCaseProvider,
      Provider<ConfigurationHomesUseCaseController> mConfigurationControllerProvider,
      Provider<DataMigrationUseCase> mDataMigrationControllerProvider,
      Provider<StoredSearchesHomesUseCaseController> mStoredSearchesUseCaseControllerProvider) {
    return new InitialPresenter_MembersInjector(mUIBusProvider, mCountriesControllerProvider, mUserControllerProvider, mHeadersControllerProvider, mLastSearchesUseCaseProvider, myListingsUseCaseProvider, mConfigurationControllerProvider, mDataMigrationControllerProvider, mStoredSearchesUseCaseControllerProvider);
  }

  @Override
  public void injectMembers(InitialPresenter instance) {
    // Rejects a null presenter before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are filled first, then the three declared in InitialPresenter; the
    // providers are called in exactly this order.
    instance.mUIBus = mUIBusProvider.get();
    instance.mCountriesController = mCountriesControllerProvider.get();
    instance.mUserController = mUserControllerProvider.get();
    instance.mHeadersController = mHeadersControllerProvider.get();
    instance.mLastSearchesUseCase = mLastSearchesUseCaseProvider.get();
    instance.myListingsUseCase = myListingsUseCaseProvider.get();
    // Until this and the next two lines run, the presenter's getters for configuration, data
    // migration and stored searches return null.
    instance.mConfigurationController = mConfigurationControllerProvider.get();
    instance.mDataMigrationController = mDataMigrationControllerProvider.get();
    instance.mStoredSearchesUseCaseController = mStoredSearchesUseCaseControllerProvider.get();
  }
}

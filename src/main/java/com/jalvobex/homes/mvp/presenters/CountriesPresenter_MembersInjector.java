/*
 * Fills five CountriesPresenter fields from providers in one injectMembers call. These are the UI
 * bus, countries controller, user use case, user-listing use case and configuration controller.
 */
package com.jalvobex.homes.mvp.presenters;

import com.jalvobex.domain.common.CountriesUseCaseController;
import com.jalvobex.domain.common.user.UserListingUseCaseController;
import com.jalvobex.domain.common.user.UserUseCaseController;
import com.jalvobex.domain.homes.ConfigurationHomesUseCaseController;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * CountriesPresenter's own body declares only configurationController. The four m-prefixed targets
 * are inherited from BaseCountriesPresenter.
 */
public final class CountriesPresenter_MembersInjector implements
    MembersInjector<CountriesPresenter> {
  private final Provider<Bus> mUIBusProvider;

  private final Provider<CountriesUseCaseController> mCountriesControllerProvider;

  private final Provider<UserUseCaseController> mUserUseCaseProvider;

  private final Provider<UserListingUseCaseController> mUserListingUseCaseProvider;

  private final Provider<ConfigurationHomesUseCaseController> configurationControllerProvider;

  /**
   * Arguments are positional and map one to one onto the fields below. The four use-case providers
   * all have distinct types, but reordering the list would still break every call site of
   * create().
   */
  public CountriesPresenter_MembersInjector(
      Provider<Bus> mUIBusProvider,
      Provider<CountriesUseCaseController> mCountriesControllerProvider,
      Provider<UserUseCaseController> mUserUseCaseProvider,
      Provider<UserListingUseCaseController> mUserListingUseCaseProvider,
      Provider<ConfigurationHomesUseCaseController> configurationControllerProvider) {
    this.mUIBusProvider = mUIBusProvider;
    this.mCountriesControllerProvider = mCountriesControllerProvider;
    this.mUserUseCaseProvider = mUserUseCaseProvider;
    this.mUserListingUseCaseProvider = mUserListingUseCaseProvider;
    this.configurationControllerProvider = configurationControllerProvider;
  }

  /**
   * Static shortcut for the constructor with the same five arguments.
   */
  public static MembersInjector<CountriesPresenter> create(
      Provider<Bus> mUIBusProvider,
      Provider<CountriesUseCaseController> mCountriesControllerProvider,
      Provider<UserUseCaseController> mUserUseCaseProvider,
      Provider<UserListingUseCaseController> mUserListingUseCaseProvider,
      Provider<ConfigurationHomesUseCaseController> configurationControllerProvider) {
    return new CountriesPresenter_MembersInjector(
        mUIBusProvider,
        mCountriesControllerProvider,
        mUserUseCaseProvider,
        mUserListingUseCaseProvider,
        configurationControllerProvider);
  }

  @Override
  public void injectMembers(CountriesPresenter instance) {
    // A null target fails before any provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in declaration order, each from a fresh provider.get(). An exception
    // from one provider leaves the later fields unassigned.
    instance.mUIBus = mUIBusProvider.get();
    instance.mCountriesController = mCountriesControllerProvider.get();
    instance.mUserUseCase = mUserUseCaseProvider.get();
    instance.mUserListingUseCase = mUserListingUseCaseProvider.get();
    instance.configurationController = configurationControllerProvider.get();
  }
}

/*
 * Fills a BaseUserAccountPresenter's UI bus and its countries, user and last-locations controllers
 * from four providers kept since construction. injectMembers sets all four fields on each call.
 * The static injectMCountriesUseCase sets only the countries controller.
 */
package com.jalvobex.mvp.presenters;

import com.jalvobex.domain.common.CountriesUseCaseController;
import com.jalvobex.domain.common.location.LastLocationsUseCaseController;
import com.jalvobex.domain.common.user.UserUseCaseController;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseUserAccountPresenter_MembersInjector implements MembersInjector<BaseUserAccountPresenter> {
  private final Provider<Bus> mUIBusProvider;

  private final Provider<CountriesUseCaseController> mCountriesUseCaseProvider;

  private final Provider<UserUseCaseController> mUserUseCaseProvider;

  private final Provider<LastLocationsUseCaseController> mLastLocationsControllerProvider;

  public BaseUserAccountPresenter_MembersInjector(
      Provider<Bus> mUIBusProvider,
      Provider<CountriesUseCaseController> mCountriesUseCaseProvider,
      Provider<UserUseCaseController> mUserUseCaseProvider,
      Provider<LastLocationsUseCaseController> mLastLocationsControllerProvider) {
    this.mUIBusProvider = mUIBusProvider;
    this.mCountriesUseCaseProvider = mCountriesUseCaseProvider;
    this.mUserUseCaseProvider = mUserUseCaseProvider;
    this.mLastLocationsControllerProvider = mLastLocationsControllerProvider;
  }

  public static MembersInjector<BaseUserAccountPresenter> create(
      Provider<Bus> mUIBusProvider,
      Provider<CountriesUseCaseController> mCountriesUseCaseProvider,
      Provider<UserUseCaseController> mUserUseCaseProvider,
      Provider<LastLocationsUseCaseController> mLastLocationsControllerProvider) {
      return new BaseUserAccountPresenter_MembersInjector(
            mUIBusProvider,
                mCountriesUseCaseProvider,
                mUserUseCaseProvider,
                mLastLocationsControllerProvider);
  }


  @Override
  public void injectMembers(BaseUserAccountPresenter instance) {
    // A null presenter throws before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // mUIBus is not declared in BaseUserAccountPresenter but is reached through it, since the
    // class extends Presenter. mCountriesUseCase is protected, and this class can assign it
    // because it shares the package.
    instance.mUIBus = mUIBusProvider.get();
    instance.mCountriesUseCase = mCountriesUseCaseProvider.get();
    instance.mUserUseCase = mUserUseCaseProvider.get();
    instance.mLastLocationsController = mLastLocationsControllerProvider.get();
  }

  /**
   * Unlike injectMembers, this has no null check and takes the provider on each call, leaving the
   * other three fields untouched.
   */
  public static void injectMCountriesUseCase(BaseUserAccountPresenter instance,
      Provider<CountriesUseCaseController> mCountriesUseCaseProvider) {
    instance.mCountriesUseCase = mCountriesUseCaseProvider.get();
  }
}

/*
 * Fills the @Inject fields of a UserAccountPresenter from five providers. Four are for
 * base-presenter fields (the UI bus and the countries, user and last-locations controllers) and
 * one is for the subclass's configurationController. create only stores the providers;
 * injectMembers resolves them in a fixed order, bus first and configuration controller last. The
 * countries controller is the exception: it is set through the base class's generated injector,
 * which receives the provider rather than a resolved value.
 */
package com.jalvobex.homes.mvp.presenters;

import com.jalvobex.domain.common.CountriesUseCaseController;
import com.jalvobex.domain.common.location.LastLocationsUseCaseController;
import com.jalvobex.domain.common.user.UserUseCaseController;
import com.jalvobex.domain.homes.ConfigurationHomesUseCaseController;
import com.jalvobex.mvp.presenters.BaseUserAccountPresenter_MembersInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserAccountPresenter_MembersInjector 
    implements MembersInjector<UserAccountPresenter> {
  /**
   * Providers are held instead of their values, so each injectMembers call asks for results again
   * and the binding decides whether they are shared.
   */
  private final Provider<Bus> mUIBusProvider;

  private final Provider<CountriesUseCaseController> mCountriesUseCaseProvider;

  private final Provider<UserUseCaseController> mUserUseCaseProvider;

  private final Provider<LastLocationsUseCaseController> mLastLocationsControllerProvider;

  private final Provider<ConfigurationHomesUseCaseController> configurationControllerProvider;

  public UserAccountPresenter_MembersInjector(
      Provider<Bus> mUIBusProvider,
      Provider<CountriesUseCaseController> mCountriesUseCaseProvider,
      Provider<UserUseCaseController> mUserUseCaseProvider,
      Provider<LastLocationsUseCaseController> mLastLocationsControllerProvider,
      Provider<ConfigurationHomesUseCaseController> configurationControllerProvider) {  
    this.mUIBusProvider = mUIBusProvider;  
    this.mCountriesUseCaseProvider = mCountriesUseCaseProvider;  
    this.mUserUseCaseProvider = mUserUseCaseProvider;  
    this.mLastLocationsControllerProvider = mLastLocationsControllerProvider;  
    this.configurationControllerProvider = configurationControllerProvider;
  }

  public static MembersInjector<UserAccountPresenter> create(
      Provider<Bus> mUIBusProvider,
      Provider<CountriesUseCaseController> mCountriesUseCaseProvider,
      Provider<UserUseCaseController> mUserUseCaseProvider,
      Provider<LastLocationsUseCaseController> mLastLocationsControllerProvider,
      Provider<ConfigurationHomesUseCaseController> configurationControllerProvider) {  
    return new UserAccountPresenter_MembersInjector(
        mUIBusProvider, 
        mCountriesUseCaseProvider, 
        mUserUseCaseProvider, 
        mLastLocationsControllerProvider, 
        configurationControllerProvider);
  }

  @Override
  public void injectMembers(UserAccountPresenter instance) {
    // A null presenter is rejected before any provider is touched, so it never receives a partial
    // injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mUIBus = mUIBusProvider.get();
    // Hands the provider itself to the base injector's static helper instead of assigning a
    // resolved value here.
    BaseUserAccountPresenter_MembersInjector.injectMCountriesUseCase(
        instance, mCountriesUseCaseProvider);
    instance.mUserUseCase = mUserUseCaseProvider.get();
    instance.mLastLocationsController = mLastLocationsControllerProvider.get();
    // The subclass field is set last, after all base-class fields.
    instance.configurationController = configurationControllerProvider.get();
  }
}

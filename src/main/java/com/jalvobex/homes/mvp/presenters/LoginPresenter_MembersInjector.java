/*
 * Fills the injected fields of an already built LoginPresenter from three providers: the UI event
 * bus, the user use-case controller and the homes configuration controller. The providers are
 * fixed once, through the constructor or the static create factory. Each injectMembers call then
 * asks every provider for a value and assigns it straight to the presenter's fields.
 */
package com.jalvobex.homes.mvp.presenters;

import com.jalvobex.domain.common.user.UserUseCaseController;
import com.jalvobex.domain.homes.ConfigurationHomesUseCaseController;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginPresenter_MembersInjector
    implements MembersInjector<LoginPresenter> {
  private final Provider<Bus> mUIBusProvider;

  private final Provider<UserUseCaseController> mUserUseCaseProvider;

  private final Provider<ConfigurationHomesUseCaseController> configurationControllerProvider;

  public LoginPresenter_MembersInjector(
      Provider<Bus> mUIBusProvider,
      Provider<UserUseCaseController> mUserUseCaseProvider,
      Provider<ConfigurationHomesUseCaseController> configurationControllerProvider) {
    this.mUIBusProvider = mUIBusProvider;
    this.mUserUseCaseProvider = mUserUseCaseProvider;
    this.configurationControllerProvider = configurationControllerProvider;
  }

  public static MembersInjector<LoginPresenter> create(
      Provider<Bus> mUIBusProvider,
      Provider<UserUseCaseController> mUserUseCaseProvider,
      Provider<ConfigurationHomesUseCaseController> configurationControllerProvider) {
    return new LoginPresenter_MembersInjector(
        mUIBusProvider, mUserUseCaseProvider, configurationControllerProvider);
  }

  @Override
  public void injectMembers(LoginPresenter instance) {
    // A null target fails with a NullPointerException before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get again; whether presenters share one instance depends on the
    // provider itself.
    instance.mUIBus = mUIBusProvider.get();
    instance.mUserUseCase = mUserUseCaseProvider.get();
    instance.configurationController = configurationControllerProvider.get();
  }
}

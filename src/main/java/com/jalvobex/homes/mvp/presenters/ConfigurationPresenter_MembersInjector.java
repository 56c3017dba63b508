/*
 * Fills three fields of a ConfigurationPresenter from providers: the UI bus, the user use case and
 * the configuration controller. The fields are set in a fixed order inside injectMembers. The
 * static injectConfigurationController sets only the configuration controller.
 */
package com.jalvobex.homes.mvp.presenters;

import com.jalvobex.domain.common.user.UserUseCaseController;
import com.jalvobex.domain.homes.ConfigurationHomesUseCaseController;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfigurationPresenter_MembersInjector
    implements
        MembersInjector<ConfigurationPresenter> {
  /**
   * mUIBus and mUserUseCase are not declared in this file; they are fields of
   * ConfigurationPresenter or a type it extends.
   */
  private final Provider<Bus> mUIBusProvider;

  private final Provider<UserUseCaseController> mUserUseCaseProvider;

  private final Provider<ConfigurationHomesUseCaseController> configurationControllerProvider;

  public ConfigurationPresenter_MembersInjector(
      Provider<Bus> mUIBusProvider,
      Provider<UserUseCaseController> mUserUseCaseProvider,
      Provider<ConfigurationHomesUseCaseController> configurationControllerProvider) {
    this.mUIBusProvider = mUIBusProvider;
    this.mUserUseCaseProvider = mUserUseCaseProvider;
    this.configurationControllerProvider = configurationControllerProvider;
  }

  public static MembersInjector<ConfigurationPresenter> create(
      Provider<Bus> mUIBusProvider,
      Provider<UserUseCaseController> mUserUseCaseProvider,
      Provider<ConfigurationHomesUseCaseController> configurationControllerProvider) {
    return new ConfigurationPresenter_MembersInjector(
        mUIBusProvider, mUserUseCaseProvider, configurationControllerProvider);
  }

  @Override
  public void injectMembers(ConfigurationPresenter instance) {
    // A null target is rejected before any provider is read, so no dependency is created for a
    // failed injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field gets a fresh provider.get() result. If a provider throws, the fields assigned
    // after it stay unset.
    instance.mUIBus = mUIBusProvider.get();
    instance.mUserUseCase = mUserUseCaseProvider.get();
    instance.configurationController = configurationControllerProvider.get();
  }

  /**
   * Unlike injectMembers this has no null check and leaves mUIBus and mUserUseCase untouched.
   */
  public static void injectConfigurationController(
      ConfigurationPresenter instance,
      Provider<ConfigurationHomesUseCaseController> configurationControllerProvider) {
    instance.configurationController = configurationControllerProvider.get();
  }
}

/*
 * Assigns the homes configuration controller to an already built RateAppPresenter. The single
 * provider is stored once, directly or via create, and is asked for a value on each injectMembers
 * call.
 */
package com.jalvobex.homes.mvp.presenters;

import com.jalvobex.domain.homes.ConfigurationHomesUseCaseController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RateAppPresenter_MembersInjector
    implements MembersInjector<RateAppPresenter> {
  private final Provider<ConfigurationHomesUseCaseController> mConfigurationControllerProvider;

  public RateAppPresenter_MembersInjector(
      Provider<ConfigurationHomesUseCaseController> mConfigurationControllerProvider) {
    this.mConfigurationControllerProvider = mConfigurationControllerProvider;
  }

  public static MembersInjector<RateAppPresenter> create(
      Provider<ConfigurationHomesUseCaseController> mConfigurationControllerProvider) {
    return new RateAppPresenter_MembersInjector(mConfigurationControllerProvider);
  }

  @Override
  public void injectMembers(RateAppPresenter instance) {
    // A null target fails fast and leaves the provider unqueried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mConfigurationController = mConfigurationControllerProvider.get();
  }
}

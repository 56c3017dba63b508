/*
 * Fills the configurationController field of an AdsPresenter from a provider. It offers an
 * instance path through injectMembers and a static per-field path through
 * injectConfigurationController.
 */
package com.jalvobex.homes.mvp.presenters;

import com.jalvobex.domain.homes.ConfigurationHomesUseCaseController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdsPresenter_MembersInjector implements
    MembersInjector<AdsPresenter> {
  private final Provider<ConfigurationHomesUseCaseController> configurationControllerProvider;

  public AdsPresenter_MembersInjector(
      Provider<ConfigurationHomesUseCaseController> configurationControllerProvider) {
    this.configurationControllerProvider = configurationControllerProvider;
  }

  public static MembersInjector<AdsPresenter> create(
      Provider<ConfigurationHomesUseCaseController> configurationControllerProvider) {
    return new AdsPresenter_MembersInjector(configurationControllerProvider);}

  @Override
  public void injectMembers(AdsPresenter instance) {
    // Rejecting null up front gives a clear message instead of a bare NullPointerException on the
    // field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.configurationController = configurationControllerProvider.get();
  }

  /**
   * Sets only this one field and skips the null check, so the caller must pass a non-null
   * instance.
   */
  public static void injectConfigurationController(
      AdsPresenter instance,
      Provider<ConfigurationHomesUseCaseController> configurationControllerProvider) {
    instance.configurationController = configurationControllerProvider.get();
  }
}

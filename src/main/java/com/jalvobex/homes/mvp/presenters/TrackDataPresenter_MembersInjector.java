/*
 * Fills the @Inject fields of a TrackDataPresenter from four providers: three fields declared in
 * the base presenter and configurationController declared in the subclass. create builds the
 * injector from the providers. injectMembers then calls get() on each provider once per call and
 * assigns the result, so whether instances are shared between presenters depends on each
 * provider's binding. injectConfigurationController sets only the subclass field and leaves the
 * others untouched.
 */
package com.jalvobex.homes.mvp.presenters;

import com.jalvobex.domain.common.ConfigurationUseCaseController;
import com.jalvobex.domain.common.CountriesUseCaseController;
import com.jalvobex.domain.common.TrackDataUseCaseController;
import com.jalvobex.domain.homes.ConfigurationHomesUseCaseController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrackDataPresenter_MembersInjector
    implements MembersInjector<TrackDataPresenter> {
  /**
   * Each provider is stored as given and only queried inside the injection methods, so building
   * the injector resolves nothing.
   */
  private final Provider<TrackDataUseCaseController> mTrackDataUseCaseProvider;

  private final Provider<ConfigurationUseCaseController> mConfigurationControllerProvider;

  private final Provider<CountriesUseCaseController> mCountriesControllerProvider;

  private final Provider<ConfigurationHomesUseCaseController> configurationControllerProvider;

  public TrackDataPresenter_MembersInjector(
      Provider<TrackDataUseCaseController> mTrackDataUseCaseProvider,
      Provider<ConfigurationUseCaseController> mConfigurationControllerProvider,
      Provider<CountriesUseCaseController> mCountriesControllerProvider,
      Provider<ConfigurationHomesUseCaseController> configurationControllerProvider) {
    this.mTrackDataUseCaseProvider = mTrackDataUseCaseProvider;
    this.mConfigurationControllerProvider = mConfigurationControllerProvider;
    this.mCountriesControllerProvider = mCountriesControllerProvider;
    this.configurationControllerProvider = configurationControllerProvider;
  }

  public static MembersInjector<TrackDataPresenter> create(
      Provider<TrackDataUseCaseController> mTrackDataUseCaseProvider,
      Provider<ConfigurationUseCaseController> mConfigurationControllerProvider,
      Provider<CountriesUseCaseController> mCountriesControllerProvider,
      Provider<ConfigurationHomesUseCaseController> configurationControllerProvider) {
    return new TrackDataPresenter_MembersInjector(
        mTrackDataUseCaseProvider,
        mConfigurationControllerProvider,
        mCountriesControllerProvider,
        configurationControllerProvider);
  }

  @Override
  public void injectMembers(TrackDataPresenter instance) {
    // A null presenter fails fast with an explicit message before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are assigned first, then the subclass field, and each assignment
    // overwrites whatever the field held.
    instance.mTrackDataUseCase = mTrackDataUseCaseProvider.get();
    instance.mConfigurationController = mConfigurationControllerProvider.get();
    instance.mCountriesController = mCountriesControllerProvider.get();
    instance.configurationController = configurationControllerProvider.get();
  }

  /**
   * Static single-field helper that takes the provider itself, calls get() and assigns only
   * configurationController. It has no null check, so a null instance raises a
   * NullPointerException on the field write.
   */
  public static void injectConfigurationController(
      TrackDataPresenter instance,
      Provider<ConfigurationHomesUseCaseController> configurationControllerProvider) {
    instance.configurationController = configurationControllerProvider.get();
  }
}

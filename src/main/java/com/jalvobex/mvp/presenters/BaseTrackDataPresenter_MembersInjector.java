/*
 * Sets the track-data, configuration and countries controllers of a BaseTrackDataPresenter from
 * the providers given at construction. create is a static factory equivalent to the constructor.
 */
package com.jalvobex.mvp.presenters;

import com.jalvobex.domain.common.ConfigurationUseCaseController;
import com.jalvobex.domain.common.CountriesUseCaseController;
import com.jalvobex.domain.common.TrackDataUseCaseController;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds only providers, not values, so one injector can serve many presenters.
 */
public final class BaseTrackDataPresenter_MembersInjector implements MembersInjector<BaseTrackDataPresenter> {
  private final Provider<TrackDataUseCaseController> mTrackDataUseCaseProvider;

  private final Provider<ConfigurationUseCaseController> mConfigurationControllerProvider;

  private final Provider<CountriesUseCaseController> mCountriesControllerProvider;

  public BaseTrackDataPresenter_MembersInjector(
      Provider<TrackDataUseCaseController> mTrackDataUseCaseProvider,
      Provider<ConfigurationUseCaseController> mConfigurationControllerProvider,
      Provider<CountriesUseCaseController> mCountriesControllerProvider) {
    this.mTrackDataUseCaseProvider = mTrackDataUseCaseProvider;
    this.mConfigurationControllerProvider = mConfigurationControllerProvider;
    this.mCountriesControllerProvider = mCountriesControllerProvider;
  }

  /**
   * Returns the injector typed as MembersInjector, so callers depend only on that interface.
   */
  public static MembersInjector<BaseTrackDataPresenter> create(
      Provider<TrackDataUseCaseController> mTrackDataUseCaseProvider,
      Provider<ConfigurationUseCaseController> mConfigurationControllerProvider,
      Provider<CountriesUseCaseController> mCountriesControllerProvider) {
      return new BaseTrackDataPresenter_MembersInjector(
            mTrackDataUseCaseProvider,
                mConfigurationControllerProvider,
                mCountriesControllerProvider);
  }


  @Override
  public void injectMembers(BaseTrackDataPresenter instance) {
    // A null presenter throws before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider's get runs once per injection, in the order track data, configuration,
    // countries. The three fields are public on the presenter, so they can be assigned directly
    // from here.
    instance.mTrackDataUseCase = mTrackDataUseCaseProvider.get();
    instance.mConfigurationController = mConfigurationControllerProvider.get();
    instance.mCountriesController = mCountriesControllerProvider.get();
  }


}

/*
 * Sets the single countries controller field of a FirebasePresenter from a provider kept since
 * construction.
 */
package com.jalvobex.mvp.presenters;

import com.jalvobex.domain.common.CountriesUseCaseController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FirebasePresenter_MembersInjector implements MembersInjector<FirebasePresenter> {
  private final Provider<CountriesUseCaseController> mCountriesControllerProvider;

  public FirebasePresenter_MembersInjector(
      Provider<CountriesUseCaseController> mCountriesControllerProvider) {
    this.mCountriesControllerProvider = mCountriesControllerProvider;
  }

  public static MembersInjector<FirebasePresenter> create(
      Provider<CountriesUseCaseController> mCountriesControllerProvider) {
      return new FirebasePresenter_MembersInjector(
            mCountriesControllerProvider);
  }


  @Override
  public void injectMembers(FirebasePresenter instance) {
    // Null is rejected before the provider is asked, so nothing is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked once per injection, so whether presenters share the controller depends
    // on how the provider was built.
    instance.mCountriesController = mCountriesControllerProvider.get();
  }


}

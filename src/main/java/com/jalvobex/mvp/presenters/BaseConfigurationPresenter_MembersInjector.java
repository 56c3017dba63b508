/*
 * Fills the UI bus and the user use case of a BaseConfigurationPresenter from their providers,
 * with one get() per provider on each injectMembers call, after rejecting a null target.
 */
package com.jalvobex.mvp.presenters;

import com.jalvobex.domain.common.user.UserUseCaseController;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseConfigurationPresenter_MembersInjector
        implements MembersInjector<BaseConfigurationPresenter> {
  private final Provider<Bus> mUIBusProvider;
  private final Provider<UserUseCaseController> mUserUseCaseProvider;

  public BaseConfigurationPresenter_MembersInjector(
      Provider<Bus> mUIBusProvider, Provider<UserUseCaseController> mUserUseCaseProvider) {
    this.mUIBusProvider = mUIBusProvider;
    this.mUserUseCaseProvider = mUserUseCaseProvider;
  }

  public static MembersInjector<BaseConfigurationPresenter> create(
      Provider<Bus> mUIBusProvider, Provider<UserUseCaseController> mUserUseCaseProvider) {
    return new BaseConfigurationPresenter_MembersInjector(mUIBusProvider, mUserUseCaseProvider);
  }

  @Override
  public void injectMembers(BaseConfigurationPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Only these two fields are set here; fields declared by subclasses are not touched by this
    // injector.
    instance.mUIBus = mUIBusProvider.get();
    instance.mUserUseCase = mUserUseCaseProvider.get();
  }
}

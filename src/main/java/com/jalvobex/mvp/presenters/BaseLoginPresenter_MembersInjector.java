/*
 * Injects the Otto Bus and the UserUseCaseController into a BaseLoginPresenter. injectMembers
 * calls each stored provider once and assigns the presenter's fields directly, while the
 * constructor and create only store the providers.
 */
package com.jalvobex.mvp.presenters;

import com.jalvobex.domain.common.user.UserUseCaseController;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseLoginPresenter_MembersInjector implements MembersInjector<BaseLoginPresenter> {
  private final Provider<Bus> mUIBusProvider;

  private final Provider<UserUseCaseController> mUserUseCaseProvider;

  public BaseLoginPresenter_MembersInjector(
      Provider<Bus> mUIBusProvider, Provider<UserUseCaseController> mUserUseCaseProvider) {
    this.mUIBusProvider = mUIBusProvider;
    this.mUserUseCaseProvider = mUserUseCaseProvider;
  }

  public static MembersInjector<BaseLoginPresenter> create(
      Provider<Bus> mUIBusProvider, Provider<UserUseCaseController> mUserUseCaseProvider) {
    return new BaseLoginPresenter_MembersInjector(mUIBusProvider, mUserUseCaseProvider);
  }

  @Override
  public void injectMembers(BaseLoginPresenter instance) {
    // A null target throws before either provider is called, so no dependency is created for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mUIBus = mUIBusProvider.get();
    instance.mUserUseCase = mUserUseCaseProvider.get();
  }
}

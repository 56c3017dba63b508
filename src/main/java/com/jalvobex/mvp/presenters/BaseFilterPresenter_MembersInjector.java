/*
 * Dagger member injector for BaseFilterPresenter: it keeps one provider per injected field, and
 * injectMembers assigns each field whatever that provider's get() returns at the time of the call.
 */
package com.jalvobex.mvp.presenters;

import com.jalvobex.domain.common.location.LastLocationsUseCaseController;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFilterPresenter_MembersInjector implements MembersInjector<BaseFilterPresenter> {
  private final Provider<Bus> mUIBusProvider;
  private final Provider<LastLocationsUseCaseController> mLastLocationsUseCaseProvider;

  public BaseFilterPresenter_MembersInjector(
      Provider<Bus> mUIBusProvider,
      Provider<LastLocationsUseCaseController> mLastLocationsUseCaseProvider) {
    this.mUIBusProvider = mUIBusProvider;
    this.mLastLocationsUseCaseProvider = mLastLocationsUseCaseProvider;
  }

  public static MembersInjector<BaseFilterPresenter> create(
      Provider<Bus> mUIBusProvider,
      Provider<LastLocationsUseCaseController> mLastLocationsUseCaseProvider) {
    return new BaseFilterPresenter_MembersInjector(mUIBusProvider, mLastLocationsUseCaseProvider);
  }

  @Override
  public void injectMembers(BaseFilterPresenter instance) {
    // A null target is rejected with a NullPointerException before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // mUIBus is not declared in BaseFilterPresenter, so this fills the Otto bus field the
    // presenter inherits.
    instance.mUIBus = mUIBusProvider.get();
    instance.mLastLocationsUseCase = mLastLocationsUseCaseProvider.get();
  }
}

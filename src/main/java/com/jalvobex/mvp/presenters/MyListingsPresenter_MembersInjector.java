/*
 * Supplies a MyListingsPresenter's injected fields from providers. injectMembers sets both the
 * inherited UI bus and the listings use case, reading each provider at injection time, while the
 * static helper sets only the use case.
 */
package com.jalvobex.mvp.presenters;

import com.jalvobex.domain.common.listing.MyListingsUseCase;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyListingsPresenter_MembersInjector implements MembersInjector<MyListingsPresenter> {
  private final Provider<Bus> mUIBusProvider;
  private final Provider<MyListingsUseCase> mMyListingsControllerProvider;

  public MyListingsPresenter_MembersInjector(Provider<Bus> mUIBusProvider, Provider<MyListingsUseCase> mMyListingsControllerProvider) {  
    this.mUIBusProvider = mUIBusProvider;
    this.mMyListingsControllerProvider = mMyListingsControllerProvider;
  }

  public static MembersInjector<MyListingsPresenter> create(Provider<Bus> mUIBusProvider, Provider<MyListingsUseCase> mMyListingsControllerProvider) {  
      return new MyListingsPresenter_MembersInjector(mUIBusProvider, mMyListingsControllerProvider);
  }

  @Override
  public void injectMembers(MyListingsPresenter instance) {  
    // A null target is rejected with NullPointerException before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mUIBus = mUIBusProvider.get();
    instance.mMyListingsController = mMyListingsControllerProvider.get();
  }

  /**
   * Sets the use case alone and leaves mUIBus untouched, for callers that fill the bus field
   * separately.
   */
  public static void injectMMyListingsController(MyListingsPresenter instance, Provider<MyListingsUseCase> mMyListingsControllerProvider) {
    instance.mMyListingsController = mMyListingsControllerProvider.get();
  }
}

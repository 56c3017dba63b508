/*
 * Sets a Presenter's UI bus from its provider during member injection. A null target is rejected
 * with NullPointerException before the provider is read.
 */
package com.jalvobex.mvp.presenters;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Presenter_MembersInjector implements MembersInjector<Presenter> {
  private final Provider<Bus> mUIBusProvider;

  public Presenter_MembersInjector(Provider<Bus> mUIBusProvider) {  
    this.mUIBusProvider = mUIBusProvider;
  }

  public static MembersInjector<Presenter> create(Provider<Bus> mUIBusProvider) {  
      return new Presenter_MembersInjector(mUIBusProvider);
  }

  @Override
  public void injectMembers(Presenter instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mUIBus = mUIBusProvider.get();
  }
}

/*
 * Supplies two separately qualified Otto buses, plus a RestDataSource wired to the REST bus; each
 * is held once per component under AppScope.
 */
package com.jalvobex.di;

import com.jalvobex.mobile.model.rest.RestDataSource;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import dagger.Provides;

import javax.inject.Named;

@dagger.Module
public class BaseDomainAppModule {

  @AppScope
  @Provides
  @Named("UIBus")
  Bus provideUIBus() {
    return new Bus();
  }

  @AppScope
  @Provides
  @Named("RestBus")
  Bus provideRestBus() {
    // ThreadEnforcer.ANY lets this bus accept posts from any thread, while the default-constructed
    // UI bus above enforces the main thread.
    return new Bus(ThreadEnforcer.ANY);
  }

  @AppScope
  @Provides
  RestDataSource provideRestDataSource(@Named("RestBus") Bus restBus) {
    return new RestDataSource(restBus);
  }

}

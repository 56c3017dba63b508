/*
 * Adapts the module's provideListingList method, which takes no arguments, to Dagger's Factory
 * interface for UserListingUseCaseController; each get() calls the module again.
 */
package com.jalvobex.di;

import com.jalvobex.domain.common.user.UserListingUseCaseController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseDomainModule_ProvideListingListFactory implements Factory<UserListingUseCaseController> {
  private final BaseDomainModule module;

  public BaseDomainModule_ProvideListingListFactory(BaseDomainModule module) {
    this.module = module;
  }

  @Override
  public UserListingUseCaseController get() {
    // A null from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideListingList(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserListingUseCaseController> create(BaseDomainModule module) {
    return new BaseDomainModule_ProvideListingListFactory(module);
  }
}

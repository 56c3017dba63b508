/*
 * Dagger member injector for BaseInitialPresenter holding six providers, one for each field it
 * fills: the inherited Otto bus and the five use-case fields marked @Inject in the presenter.
 * create and the constructor only store the providers, and nothing is obtained from them until
 * injectMembers runs. The presenter's mSplashView and mErrorView are not touched here; they come
 * from its own constructor.
 */
package com.jalvobex.mvp.presenters;

import com.jalvobex.domain.common.CountriesUseCaseController;
import com.jalvobex.domain.common.HeadersUseCaseController;
import com.jalvobex.domain.common.listing.MyListingsUseCase;
import com.jalvobex.domain.common.search.LastSearchesUseCaseController;
import com.jalvobex.domain.common.user.UserUseCaseController;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseInitialPresenter_MembersInjector implements MembersInjector<BaseInitialPresenter> {
  private final Provider<Bus> mUIBusProvider;
  private final Provider<CountriesUseCaseController> mCountriesControllerProvider;
  private final Provider<UserUseCaseController> mUserControllerProvider;
  private final Provider<HeadersUseCaseController> mHeadersControllerProvider;
  private final Provider<LastSearchesUseCaseController> mLastSearchesUseCaseProvider;
  private final Provider<MyListingsUseCase> myListingsUseCaseProvider;

  public BaseInitialPresenter_MembersInjector(
      Provider<Bus> mUIBusProvider,
      Provider<CountriesUseCaseController> mCountriesControllerProvider,
      Provider<UserUseCaseController> mUserControllerProvider,
      Provider<HeadersUseCaseController> mHeadersControllerProvider,
      Provider<LastSearchesUseCaseController> mLastSearchesUseCaseProvider,
      Provider<MyListingsUseCase> myListingsUseCaseProvider) {
    // Providers are stored as given; a null provider is not checked here and would only fail when
    // injectMembers calls it.
    this.mUIBusProvider = mUIBusProvider;
    this.mCountriesControllerProvider = mCountriesControllerProvider;
    this.mUserControllerProvider = mUserControllerProvider;
    this.mHeadersControllerProvider = mHeadersControllerProvider;
    this.mLastSearchesUseCaseProvider = mLastSearchesUseCaseProvider;
    this.myListingsUseCaseProvider = myListingsUseCaseProvider;
  }

  public static MembersInjector<BaseInitialPresenter> create(
      Provider<Bus> mUIBusProvider,
      Provider<CountriesUseCaseController> mCountriesControllerProvider,
      Provider<UserUseCaseController> mUserControllerProvider,
      Provider<HeadersUseCaseController> mHeadersControllerProvider,
      Provider<LastSearchesUseCaseController> mLastSearchesUseCaseProvider,
      Provider<MyListingsUseCase> myListingsUseCaseProvider) {
    return new BaseInitialPresenter_MembersInjector(
        mUIBusProvider,
        mCountriesControllerProvider,
        mUserControllerProvider,
        mHeadersControllerProvider,
        mLastSearchesUseCaseProvider,
        myListingsUseCaseProvider);
  }

  @Override
  public void injectMembers(BaseInitialPresenter instance) {
    // A null target throws a NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // mUIBus is not declared in BaseInitialPresenter, so this sets the bus field the presenter
    // inherits.
    instance.mUIBus = mUIBusProvider.get();
    // Each field gets whatever its provider's get() returns at this moment, assigned in the same
    // order the providers were passed in.
    instance.mCountriesController = mCountriesControllerProvider.get();
    instance.mUserController = mUserControllerProvider.get();
    instance.mHeadersController = mHeadersControllerProvider.get();
    instance.mLastSearchesUseCase = mLastSearchesUseCaseProvider.get();
    instance.myListingsUseCase = myListingsUseCaseProvider.get();
  }
}

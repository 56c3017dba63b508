/*
 * Fills the three injected fields of a BaseSharedListingPresenter from providers handed in once at
 * construction: the UI bus, the user listing controller and the countries controller. create is a
 * static factory that does the same as calling the constructor. injectMembers does the actual
 * assignment each time it is called.
 */
package com.jalvobex.mvp.presenters;

import com.jalvobex.domain.common.CountriesUseCaseController;
import com.jalvobex.domain.common.user.UserListingUseCaseController;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseSharedListingPresenter_MembersInjector
        implements MembersInjector<BaseSharedListingPresenter> {
    private final Provider<Bus> mUIBusProvider;

    private final Provider<UserListingUseCaseController> userListingUseCaseControllerProvider;

    private final Provider<CountriesUseCaseController> countriesUseCaseControllerProvider;

    public BaseSharedListingPresenter_MembersInjector(
            Provider<Bus> mUIBusProvider,
            Provider<UserListingUseCaseController> userListingUseCaseControllerProvider,
            Provider<CountriesUseCaseController> countriesUseCaseControllerProvider) {
        this.mUIBusProvider = mUIBusProvider;
        this.userListingUseCaseControllerProvider = userListingUseCaseControllerProvider;
        this.countriesUseCaseControllerProvider = countriesUseCaseControllerProvider;
    }

    public static MembersInjector<BaseSharedListingPresenter> create(
            Provider<Bus> mUIBusProvider,
            Provider<UserListingUseCaseController> userListingUseCaseControllerProvider,
            Provider<CountriesUseCaseController> countriesUseCaseControllerProvider) {
        return new BaseSharedListingPresenter_MembersInjector(
                mUIBusProvider,
                userListingUseCaseControllerProvider,
                countriesUseCaseControllerProvider);
    }

    @Override
    public void injectMembers(BaseSharedListingPresenter instance) {
        // A null target fails at once, before any provider is asked for a value, so no field is
        // half set.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each call asks every provider anew. Whether two presenters end up sharing one controller
        // therefore depends only on how each provider was built.
        instance.mUIBus = mUIBusProvider.get();
        instance.userListingUseCaseController = userListingUseCaseControllerProvider.get();
        instance.countriesUseCaseController = countriesUseCaseControllerProvider.get();
    }

}

/*
 * Fills the UI bus and the countries, user and user listing use cases of a BaseCountriesPresenter,
 * each from its own Provider. The providers are held from construction or from the static create
 * factory, and every injectMembers call asks each one for a value once, in declaration order.
 * Fields declared by subclasses are not set by this injector.
 */
package com.jalvobex.mvp.presenters;

import com.jalvobex.domain.common.CountriesUseCaseController;
import com.jalvobex.domain.common.user.UserListingUseCaseController;
import com.jalvobex.domain.common.user.UserUseCaseController;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseCountriesPresenter_MembersInjector
        implements MembersInjector<BaseCountriesPresenter> {
    /**
     * Supplies the bus stored in the inherited mUIBus field.
     */
    private final Provider<Bus> mUIBusProvider;
    private final Provider<CountriesUseCaseController> mCountriesControllerProvider;
    private final Provider<UserUseCaseController> mUserUseCaseProvider;
    private final Provider<UserListingUseCaseController> mUserListingUseCaseProvider;

    public BaseCountriesPresenter_MembersInjector(
            Provider<Bus> mUIBusProvider,
            Provider<CountriesUseCaseController> mCountriesControllerProvider,
            Provider<UserUseCaseController> mUserUseCaseProvider,
            Provider<UserListingUseCaseController> mUserListingUseCaseProvider) {
        this.mUIBusProvider = mUIBusProvider;
        this.mCountriesControllerProvider = mCountriesControllerProvider;
        this.mUserUseCaseProvider = mUserUseCaseProvider;
        this.mUserListingUseCaseProvider = mUserListingUseCaseProvider;
    }

    public static MembersInjector<BaseCountriesPresenter> create(
            Provider<Bus> mUIBusProvider,
            Provider<CountriesUseCaseController> mCountriesControllerProvider,
            Provider<UserUseCaseController> mUserUseCaseProvider,
            Provider<UserListingUseCaseController> mUserListingUseCaseProvider) {
        return new BaseCountriesPresenter_MembersInjector(
                mUIBusProvider, mCountriesControllerProvider, mUserUseCaseProvider, mUserListingUseCaseProvider);
    }

    @Override
    public void injectMembers(BaseCountriesPresenter instance) {
        // A null target throws NullPointerException with a message before any provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Assignments have no rollback; a provider that throws leaves earlier fields already set
        // and later ones unchanged.
        instance.mUIBus = mUIBusProvider.get();
        instance.mCountriesController = mCountriesControllerProvider.get();
        instance.mUserUseCase = mUserUseCaseProvider.get();
        instance.mUserListingUseCase = mUserListingUseCaseProvider.get();
    }
}

/*
 * Fills the five injected fields of an AutocompleteLocationsPresenter, the UI bus and four
 * use-case controllers, from one Provider each. The providers are given once, through the
 * constructor or the equivalent static create factory. injectMembers then calls each provider's
 * get() once per injection, so whether instances are shared depends on the providers. The bus goes
 * into the mUIBus field the presenter inherits, before the controllers are set.
 */
package com.jalvobex.mvp.presenters;

import com.jalvobex.domain.common.ConfigurationUseCaseController;
import com.jalvobex.domain.common.CountriesUseCaseController;
import com.jalvobex.domain.common.location.AutocompleteLocationsUseCaseController;
import com.jalvobex.domain.common.location.LastLocationsUseCaseController;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AutocompleteLocationsPresenter_MembersInjector
        implements MembersInjector<AutocompleteLocationsPresenter>
{
    /**
     * Supplies the bus assigned to the inherited mUIBus field, not to any field declared in
     * AutocompleteLocationsPresenter itself.
     */
    private final Provider<Bus> mUIBusProvider;
    private final Provider<AutocompleteLocationsUseCaseController> mAutocompleteLocationsControllerProvider;
    private final Provider<LastLocationsUseCaseController> mLastLocationsControllerProvider;
    private final Provider<CountriesUseCaseController> mCountriesUseCaseControllerProvider;
    private final Provider<ConfigurationUseCaseController>
            mConfigurationUseCaseControllerProvider;

    public AutocompleteLocationsPresenter_MembersInjector(
            Provider<Bus> mUIBusProvider,
            Provider<AutocompleteLocationsUseCaseController> mAutocompleteLocationsControllerProvider,
            Provider<LastLocationsUseCaseController> mLastLocationsControllerProvider,
            Provider<CountriesUseCaseController> mCountriesUseCaseControllerProvider,
            Provider<ConfigurationUseCaseController> mConfigurationUseCaseControllerProvider) {
        this.mUIBusProvider = mUIBusProvider;
        this.mAutocompleteLocationsControllerProvider = mAutocompleteLocationsControllerProvider;
        this.mLastLocationsControllerProvider = mLastLocationsControllerProvider;
        this.mCountriesUseCaseControllerProvider = mCountriesUseCaseControllerProvider;
        this.mConfigurationUseCaseControllerProvider = mConfigurationUseCaseControllerProvider;
    }

    /**
     * Gives the same result as calling the constructor, typed as the MembersInjector interface.
     */
    public static MembersInjector<AutocompleteLocationsPresenter> create(
            Provider<Bus> mUIBusProvider,
            Provider<AutocompleteLocationsUseCaseController> mAutocompleteLocationsControllerProvider,
            Provider<LastLocationsUseCaseController> mLastLocationsControllerProvider,
            Provider<CountriesUseCaseController> mCountriesUseCaseControllerProvider,
            Provider<ConfigurationUseCaseController> mConfigurationUseCaseControllerProvider) {
        return new AutocompleteLocationsPresenter_MembersInjector(
                mUIBusProvider, mAutocompleteLocationsControllerProvider, mLastLocationsControllerProvider, mCountriesUseCaseControllerProvider, mConfigurationUseCaseControllerProvider);
    }

    @Override
    public void injectMembers(AutocompleteLocationsPresenter instance) {
        // A null target fails at once with an explicit message, before any provider is asked for a
        // value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are set in this order with no rollback; if a provider throws, the fields set
        // before it keep their new values and the later ones are left unchanged.
        instance.mUIBus = mUIBusProvider.get();
        instance.mAutocompleteLocationsController = mAutocompleteLocationsControllerProvider.get();
        instance.mLastLocationsController = mLastLocationsControllerProvider.get();
        instance.mCountriesUseCaseController = mCountriesUseCaseControllerProvider.get();
        instance.mConfigurationUseCaseController = mConfigurationUseCaseControllerProvider.get();
    }
}

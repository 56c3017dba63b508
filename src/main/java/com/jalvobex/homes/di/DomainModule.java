/*
 * Supplies homes use-case controllers, each built lazily on its first request and then kept in a
 * public field so that later calls return the same object. The three REST-backed controllers share
 * one constructor shape, a data source plus the UI bus and the rest bus, told apart only by their
 * @Named qualifiers. Data migration instead wires file persistence at the path SingletonCommon
 * reports.
 */
package com.jalvobex.homes.di;

import com.jalvobex.di.ViewsScope;
import com.jalvobex.domain.common.DataMigrationUseCase;
import com.jalvobex.domain.common.SingletonCommon;
import com.jalvobex.domain.homes.ConfigurationHomesUseCaseController;
import com.jalvobex.domain.homes.DataMigrationHomesController;
import com.jalvobex.domain.homes.SearchHomesUseCaseController;
import com.jalvobex.domain.homes.StoredSearchesHomesUseCaseController;
import com.jalvobex.mobile.model.db.FilePersistence;
import com.jalvobex.mobile.model.rest.RestDataSource;
import com.squareup.otto.Bus;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

@Module
public class DomainModule {

    /**
     * These fields start null and outlive any one call; a value assigned here beforehand is
     * returned instead of a newly built controller, and every component built with this module
     * instance shares them.
     */
    public ConfigurationHomesUseCaseController configurationHomesUseCaseController;
    public StoredSearchesHomesUseCaseController storedSearchesUseCaseController;
    public SearchHomesUseCaseController searchUseCaseController;
    public DataMigrationUseCase mDataMigrationController;

    @ViewsScope
    @Provides
    public ConfigurationHomesUseCaseController provideConfiguration(RestDataSource iServices,
                                                                    @Named("UIBus") Bus uiBus,
                                                                    @Named("RestBus")Bus mReceiver) {

        // Only the first call's arguments are used; later calls ignore the data source and buses
        // they receive and return the stored controller.
        if (configurationHomesUseCaseController == null) {
            configurationHomesUseCaseController = new ConfigurationHomesUseCaseController(iServices, uiBus, mReceiver);
        }

        return configurationHomesUseCaseController;
    }

    @ViewsScope
    @Provides
    public StoredSearchesHomesUseCaseController provideStoredSearches(RestDataSource iServices,
                                                                      @Named("UIBus") Bus uiBus,
                                                                      @Named("RestBus")Bus mReceiver) {

        if (storedSearchesUseCaseController == null) {
            storedSearchesUseCaseController = new StoredSearchesHomesUseCaseController(iServices, uiBus, mReceiver);
        }

        return storedSearchesUseCaseController;
    }

    @ViewsScope
    @Provides
    public SearchHomesUseCaseController provideSearch(RestDataSource iServices,
                                                      @Named("UIBus")Bus mBus,
                                                      @Named("RestBus")Bus mReceiver) {

        if (searchUseCaseController == null) {
            searchUseCaseController = new SearchHomesUseCaseController(iServices, mBus, mReceiver);
        }

        return searchUseCaseController;
    }


    @ViewsScope
    @Provides
    public DataMigrationUseCase provideDataMigration() {
        // The persist path is read once, on the first call, so later changes to it do not reach
        // the stored controller.
        if (mDataMigrationController == null) {
            mDataMigrationController = new DataMigrationHomesController(
                    new FilePersistence(SingletonCommon.getInstance().getPathToPersist()));
        }

        return mDataMigrationController;
    }
}

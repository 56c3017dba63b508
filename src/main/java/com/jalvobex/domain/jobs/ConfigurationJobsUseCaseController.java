/*
 * Jobs variant of the configuration use case. Configuration responses from the bus are processed
 * and forwarded to the presenter. When a local copy meets a fresh response, the Filters are pulled
 * out of each FiltersConfigurationJobs and the user's selections are merged through the inherited
 * mergeFilter. Edited filters are written back into the singleton configuration, and that whole
 * configuration is persisted.
 */
package com.jalvobex.domain.jobs;

import com.jalvobex.domain.common.ConfigurationUseCaseController;
import com.jalvobex.domain.common.SingletonCommon;
import com.jalvobex.mobile.model.entities.v4.common.ConfigurationResponse;
import com.jalvobex.mobile.model.entities.v4.common.filter.Filters;
import com.jalvobex.mobile.model.entities.v4.jobs.FiltersConfigurationJobs;
import com.jalvobex.mobile.model.rest.RestDataSource;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class ConfigurationJobsUseCaseController extends ConfigurationUseCaseController {

    public ConfigurationJobsUseCaseController(RestDataSource datasource, Bus uiBus,
        Bus restBus) {
        super(datasource, uiBus, restBus);
    }

    @Subscribe
    public void onConfigurationReceived(ConfigurationResponse configurationResponse) {
        sendObjectToPresenter(processResponseObject(configurationResponse));
    }

    @Override
    protected boolean mergeUserPrefsInResponse(Object localCopy, Object freshResponse) {
        // Either side may be null. getFilterToMerge then yields a null filter, which is passed on
        // unchanged.
        return mergeFilter(getFilterToMerge((ConfigurationResponse) localCopy), getFilterToMerge((ConfigurationResponse) freshResponse));
    }

    @Override
    public boolean mergeFilter(Filters selectionsFilter, Filters filterToMerge) {
        return super.mergeFilter(selectionsFilter, filterToMerge);
    }

    private Filters getFilterToMerge(ConfigurationResponse configurationResponse) {
        if (configurationResponse != null) {
            // The cast assumes the configuration carries jobs filters; any other
            // FiltersConfiguration type throws ClassCastException.
            return ((FiltersConfigurationJobs)configurationResponse.getFiltersConfiguration()).getFilters();
        }
        return null;
    }

    public boolean storeFilter(Filters filters) {
        ((FiltersConfigurationJobs)SingletonCommon.getInstance().getConfiguration().getFiltersConfiguration()).setFilterJobs(filters);
        return persistence.storeObject(SingletonCommon.getInstance().getConfiguration());
    }

    /**
     * Remove the selected keywords and store the filter
     */
    @Override
    public void clearKeywords() {
        // Takes the filters from obtainConfigurationSync and replaces the selected keywords with a
        // new empty list. storeFilter then puts them into the singleton configuration and persists
        // it.
        Filters filters = ((FiltersConfigurationJobs)obtainConfigurationSync().getFiltersConfiguration()).getFilters();
        filters.getKeywords().setElemsSel(new ArrayList<>());
        storeFilter(filters);
    }
}

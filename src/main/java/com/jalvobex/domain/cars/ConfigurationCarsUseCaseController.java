/*
 * Car-specific configuration use case, built on the shared configuration stored in
 * SingletonCommon. A ConfigurationResponse arriving on the bus goes through processResponseObject
 * and on to the presenter. mergeFilter copies the user's selections (price, mileage and year
 * ranges, the photos flag, fuels) from one car filter into another after the base merge has run.
 * storeFilter and resetCar write changes into the singleton configuration and then persist that
 * whole configuration. Every cast assumes the filters configuration is a FiltersConfigurationCars,
 * so any other type throws ClassCastException.
 */
package com.jalvobex.domain.cars;

import com.jalvobex.domain.common.ConfigurationUseCaseController;
import com.jalvobex.domain.common.SingletonCommon;
import com.jalvobex.mobile.model.entities.v4.cars.FilterCars;
import com.jalvobex.mobile.model.entities.v4.cars.FiltersConfigurationCars;
import com.jalvobex.mobile.model.entities.v4.common.ConfigurationResponse;
import com.jalvobex.mobile.model.entities.v4.common.filter.Filters;
import com.jalvobex.mobile.model.rest.RestDataSource;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * Configuration use Controller Presenter for Get Configuration.
 */
public class ConfigurationCarsUseCaseController extends ConfigurationUseCaseController {

    /**
     * Constructor.
     */
    public ConfigurationCarsUseCaseController(RestDataSource restDataSource, Bus uiBus, Bus restBus) {
        super(restDataSource, uiBus, restBus);
    }

    @Subscribe
    public void onConfigurationReceived(ConfigurationResponse configurationResponse) {
        // The base class decides what processResponseObject returns; this subscriber only forwards
        // that result.
        this.sendObjectToPresenter(processResponseObject(configurationResponse));
    }

    /**
     * Clears the selected keywords and stores the filter.
     */
    @Override
    public void clearKeywords() {
        // Replaces the selected keywords with a new empty list and persists the filter. The
        // boolean returned by storeFilter is ignored here.
        Filters filterCars = ((FiltersConfigurationCars)obtainConfigurationSync().
                getFiltersConfiguration()).getFilters();
        filterCars.getKeywords().setElemsSel(new ArrayList<>());
        storeFilter(filterCars);
    }

    @Override
    protected boolean mergeUserPrefsInResponse(Object responseSource, Object responseToMerge) {

        // A null response gives a null filter. As a result, the selections of responseSource are
        // written into the filter of responseToMerge, not the other way round.
        Filters newFilterCars = getFilterToMerge((ConfigurationResponse) responseSource);
        Filters storedFilterCars = getFilterToMerge((ConfigurationResponse) responseToMerge);
        return mergeFilter(newFilterCars, storedFilterCars);
    }

    @Override
    public boolean mergeFilter(Filters newFilterCars, Filters storedFilterCars) {
        // The base merge always runs first, even when either filter is null; the car-only fields
        // are handled after it.
        super.mergeFilter(newFilterCars, storedFilterCars);

        boolean preferencesMerged = true;

        // The result is false only when the stored filter is null. If only the new filter is null,
        // nothing car-specific is copied, yet true is still returned.
        if (storedFilterCars != null) {
            if (newFilterCars != null) {

                setSelectedPrice((FilterCars) newFilterCars, (FilterCars) storedFilterCars);
                setSelectedMileage((FilterCars) newFilterCars, (FilterCars) storedFilterCars);
                setSelectedYear((FilterCars) newFilterCars, (FilterCars) storedFilterCars);
                setSelectedOnlyWithPhotos((FilterCars) newFilterCars, (FilterCars) storedFilterCars);
                setSelectedFuels((FilterCars) newFilterCars, (FilterCars) storedFilterCars);
            }
        } else {
            preferencesMerged = false;
        }

        return preferencesMerged;
    }

    private Filters getFilterToMerge(ConfigurationResponse responseSource) {

        Filters filterCars = null;

        if (responseSource != null) {
            // Casting to FiltersConfigurationCars gives access to the car filter.
            filterCars = ((FiltersConfigurationCars) responseSource.getFiltersConfiguration()).getFilters();
        }

        return filterCars;
    }

    /**
     * Copies the selected maximum from the new filter; when that leaves it null, the stored
     * filter's own default is used. Example: new maxSel null and stored maxDef 30000 leaves stored
     * maxSel 30000. Both price objects must be non-null, otherwise nothing changes.
     */
    private void setSelectedPrice(FilterCars newFilterCars, FilterCars storedFilterCars) {
        if (storedFilterCars.getPrice() != null && newFilterCars.getPrice() != null) {
            storedFilterCars.getPrice().setMaxSel(newFilterCars.getPrice().getMaxSel());
            if (storedFilterCars.getPrice().getMaxSel() == null) {
                storedFilterCars.getPrice().setMaxSel(storedFilterCars.getPrice().getMaxDef());
            }
        }

        // The minimum follows the same rule with minDef. Mileage and year below repeat the same
        // pattern.
        if (storedFilterCars.getPrice() != null && newFilterCars.getPrice() != null) {
            storedFilterCars.getPrice().setMinSel(newFilterCars.getPrice().getMinSel());
            if (storedFilterCars.getPrice().getMinSel() == null) {
                storedFilterCars.getPrice().setMinSel(storedFilterCars.getPrice().getMinDef());
            }
        }
    }

    private void setSelectedMileage(FilterCars newFilterCars, FilterCars storedFilterCars) {
        if (storedFilterCars.getMileage() != null && newFilterCars.getMileage() != null) {
            storedFilterCars.getMileage().setMaxSel(newFilterCars.getMileage().getMaxSel());
            if (storedFilterCars.getMileage().getMaxSel() == null) {
                storedFilterCars.getMileage().setMaxSel(storedFilterCars.getMileage().getMaxDef());
            }
        }

        if (storedFilterCars.getMileage() != null && newFilterCars.getMileage() != null) {
            storedFilterCars.getMileage().setMinSel(newFilterCars.getMileage().getMinSel());
            if (storedFilterCars.getMileage().getMinSel() == null) {
                storedFilterCars.getMileage().setMinSel(storedFilterCars.getMileage().getMinDef());
            }
        }
    }

    private void setSelectedYear(FilterCars newFilterCars, FilterCars storedFilterCars) {
        if (storedFilterCars.getYear() != null && newFilterCars.getYear() != null) {
            storedFilterCars.getYear().setMaxSel(newFilterCars.getYear().getMaxSel());
            if (storedFilterCars.getYear().getMaxSel() == null) {
                storedFilterCars.getYear().setMaxSel(storedFilterCars.getYear().getMaxDef());
            }
        }

        if (storedFilterCars.getYear() != null && newFilterCars.getYear() != null) {
            storedFilterCars.getYear().setMinSel(newFilterCars.getYear().getMinSel());
            if (storedFilterCars.getYear().getMinSel() == null) {
                storedFilterCars.getYear().setMinSel(storedFilterCars.getYear().getMinDef());
            }
        }
    }

    /**
     * This is a single value rather than a range: sel is copied, and a null falls back to the
     * stored def.
     */
    private void setSelectedOnlyWithPhotos(FilterCars newFilterCars, FilterCars storedFilterCars) {
        if (storedFilterCars.getOnlyWithPhotos() != null && newFilterCars.getOnlyWithPhotos() != null) {
            storedFilterCars.getOnlyWithPhotos().setSel(newFilterCars.getOnlyWithPhotos().getSel());
            if (storedFilterCars.getOnlyWithPhotos().getSel() == null) {
                storedFilterCars.getOnlyWithPhotos().setSel(storedFilterCars.getOnlyWithPhotos().getDef());
            }
        }
    }

    private void setSelectedFuels(FilterCars newFilterCars, FilterCars storedFilterCars) {
        if (storedFilterCars.getFuels() != null && newFilterCars.getFuels() != null) {
            // Fuels are copied only when both filters have a fuels object. A null selection is
            // copied as it is, with no default.
            storedFilterCars.setSelectedFuels(newFilterCars.getSelectedFuels());
        }
    }

    /**
     * Returns false without storing when the filter, the singleton configuration or its filters
     * configuration is null. Otherwise it puts the filter into the shared configuration and
     * returns the result of persisting the whole configuration.
     */
    public boolean storeFilter(Filters filterCars) {
        boolean filterStored = false;
        if (filterCars != null && SingletonCommon.getInstance().getConfiguration() != null &&
                SingletonCommon.getInstance().getConfiguration().getFiltersConfiguration() != null) {
            ((FiltersConfigurationCars) SingletonCommon.getInstance().getConfiguration().getFiltersConfiguration()).setFilterCars(filterCars);
            filterStored = persistence.storeObject(SingletonCommon.getInstance().getConfiguration());

        }
        return filterStored;
    }

    /**
     * Resets selected Car.
     */
    public void resetCar() {
        // Reloads the configuration synchronously, with no keyword and the current singleton value
        // as the existing object. Whatever comes back, null included, replaces the singleton's
        // configuration.
        ConfigurationResponse configurationResponse = (ConfigurationResponse) objectRepositorySync(null, SingletonCommon.getInstance().getConfiguration(),
                ConfigurationResponse.class, false);
        SingletonCommon.getInstance().setConfiguration(configurationResponse);

        // The selected car is cleared and persisted only if the reloaded configuration and its
        // status are non-null; otherwise the replaced singleton is left unpersisted.
        if (SingletonCommon.getInstance().getConfiguration() != null && SingletonCommon.getInstance().getConfiguration().getStatus() != null) {
            ((FilterCars) ((FiltersConfigurationCars) SingletonCommon.getInstance().getConfiguration().getFiltersConfiguration()).getFilters()).setCar(null);
            persistence.storeObject(SingletonCommon.getInstance().getConfiguration());
        }
    }

}

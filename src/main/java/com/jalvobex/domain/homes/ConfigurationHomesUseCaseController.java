/*
 * Reads the HOMES part of the shared configuration answer and turns it into what filter screens
 * use: operation types, property type groups, group lookup by main-type or subtype id, and the
 * configured filter for a group and operation type. Every query calls obtainConfigurationSync and
 * casts the filters configuration to FiltersConfigurationHomes. It returns empty or null when the
 * configuration is missing or is not a HOMES one. Groups handed out are newly built, but getFilter
 * and clearKeywords work on the configuration's own filter objects. When a fresh configuration
 * arrives, mergeUserPrefsInResponse carries the user's selections over from the local copy,
 * matched by group and by operation type.
 */
package com.jalvobex.domain.homes;

import com.jalvobex.domain.common.ConfigurationUseCaseController;
import com.jalvobex.mobile.model.entities.v4.common.ConfigurationResponse;
import com.jalvobex.mobile.model.entities.v4.homes.ConfigurationPropertyTypeGroup;
import com.jalvobex.mobile.model.entities.v4.homes.FilterHomes;
import com.jalvobex.mobile.model.entities.v4.homes.FiltersConfigurationHomes;
import com.jalvobex.mobile.model.entities.v4.homes.OperationType;
import com.jalvobex.mobile.model.entities.v4.homes.PropertyType;
import com.jalvobex.mobile.model.entities.v4.homes.PropertyTypeGroup;
import com.jalvobex.mobile.model.rest.RestDataSource;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * HOMES configuration: operation types, property type groups and the filters of each group and
 * operation type, read from the shared configuration copy.
 */
public class ConfigurationHomesUseCaseController extends ConfigurationUseCaseController {

    public ConfigurationHomesUseCaseController(RestDataSource dataSource, Bus uiBus, Bus restBus) {
        super(dataSource, uiBus, restBus);
    }

    /**
     * Otto only finds handlers declared on the concrete class, so the handler lives here.
     */
    @Subscribe
    public void onConfigurationReceived(ConfigurationResponse configurationResponse) {
        sendObjectToPresenter(processResponseObject(configurationResponse));
    }

    /**
     * The operation types, the default first; empty without a configuration.
     */
    public List<OperationType> getOperationTypes() {
        FiltersConfigurationHomes filtersConfiguration = getFiltersConfigurationHomes(obtainConfigurationSync());
        // Without a HOMES configuration, a new empty list is returned instead of null.
        return filtersConfiguration != null ? filtersConfiguration.getOperationTypes() : new ArrayList<OperationType>();
    }

    /**
     * New groups for the UI, each with its own list of subtypes.
     */
    public List<PropertyTypeGroup> getPropertyTypeGroupListFromConfig() {
        // The groups keep the configuration's order; the list is empty without a HOMES
        // configuration.
        List<PropertyTypeGroup> groups = new ArrayList<>();
        FiltersConfigurationHomes filtersConfiguration = getFiltersConfigurationHomes(obtainConfigurationSync());
        if (filtersConfiguration != null) {
            for (ConfigurationPropertyTypeGroup configGroup : filtersConfiguration.getPropertyTypeGroups()) {
                groups.add(toPropertyTypeGroup(configGroup));
            }
        }
        return groups;
    }

    /**
     * @param propertyTypeId id of a group's main type, or of one of its subtypes
     * @return a new group with its own list of subtypes, or null when none matches
     */
    public PropertyTypeGroup getPropertyTypeGroup(String propertyTypeId) {
        // A main-type match wins over a subtype match, because findGroup checks main types first.
        ConfigurationPropertyTypeGroup configGroup = findGroup(propertyTypeId);
        return configGroup != null ? toPropertyTypeGroup(configGroup) : null;
    }

    /**
     * The configured filter of a group for an operation type, holding the limits and defaults. The
     * filter comes with its group (all subtypes) when the configuration gives none; callers copy
     * it before changing it.
     *
     * @param propertyTypeId id of the group (or of a subtype); null for the first group
     * @return the filter, or null when the configuration has none
     */
    public FilterHomes getFilter(String propertyTypeId, String operationTypeId) {
        FiltersConfigurationHomes filtersConfiguration = getFiltersConfigurationHomes(obtainConfigurationSync());
        if (filtersConfiguration == null) {
            return null;
        }
        // A null id takes the first configured group, which requires the configuration to hold at
        // least one group.
        ConfigurationPropertyTypeGroup configGroup = propertyTypeId == null
                ? filtersConfiguration.getPropertyTypeGroups().get(0)
                : findGroup(propertyTypeId);
        if (configGroup == null) {
            return null;
        }
        // Returns the first filter whose operation type id equals operationTypeId. Filters without
        // an operation type are skipped, and a null operationTypeId matches none.
        for (FilterHomes filter : configGroup.getConfigPropertyType().getFilters()) {
            if (filter.getOperationType() != null && filter.getOperationType().getId().equals(operationTypeId)) {
                if (filter.getPropertyTypeGroup() == null) {
                    // The group is attached to the configuration's own filter, so it is built once
                    // and every later caller sees it.
                    filter.setPropertyTypeGroup(toPropertyTypeGroup(configGroup));
                }
                return filter;
            }
        }
        return null;
    }

    /**
     * Sets the main type (id and name) of the filter's group from the configuration, found by the
     * group's main type id or else by its subtypes. A null filter or group is left as is.
     */
    public void fillGroupIdAndName(FilterHomes filter) {
        if (filter == null || filter.getPropertyTypeGroup() == null) {
            return;
        }
        PropertyTypeGroup group = filter.getPropertyTypeGroup();
        ConfigurationPropertyTypeGroup configGroup = null;
        // A main type id decides on its own: when it names no configured group, the subtypes are
        // not tried.
        if (group.getPropertyType() != null && group.getPropertyType().getId() != null) {
            configGroup = findGroup(group.getPropertyType().getId());
        } else if (group.getPropertyTypeChildren() != null) {
            for (PropertyType child : group.getPropertyTypeChildren()) {
                // The first subtype found in any configured group picks that group, and the loop
                // stops there.
                configGroup = findGroup(child.getId());
                if (configGroup != null) {
                    break;
                }
            }
        }
        if (configGroup != null) {
            // A new PropertyType is built from the configured main type, and the group's subtypes
            // are left as they are.
            group.setPropertyType(new PropertyType(configGroup.getConfigPropertyType().getPropertyType()));
        }
    }

    /**
     * @return the name of the main type or subtype with that id, or null
     */
    public String getPropertyTypeNameFromId(String propertyTypeId) {
        FiltersConfigurationHomes filtersConfiguration = getFiltersConfigurationHomes(obtainConfigurationSync());
        if (filtersConfiguration != null) {
            for (ConfigurationPropertyTypeGroup configGroup : filtersConfiguration.getPropertyTypeGroups()) {
                PropertyType mainType = configGroup.getConfigPropertyType().getPropertyType();
                // Within each group the main type is checked before its subtypes, and groups are
                // checked in configuration order, so the first match in that order wins.
                if (propertyTypeId.equals(mainType.getId())) {
                    return mainType.getName();
                }
                for (PropertyType child : configGroup.getPropertyTypeChildren()) {
                    if (propertyTypeId.equals(child.getId())) {
                        return child.getName();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Empties the selected keywords of every filter in every group of the configuration object
     * itself, then writes it back, so the cleared state is kept in the file.
     */
    @Override
    public void clearKeywords() {
        ConfigurationResponse configuration = obtainConfigurationSync();
        FiltersConfigurationHomes filtersConfiguration = getFiltersConfigurationHomes(configuration);
        if (filtersConfiguration != null) {
            for (ConfigurationPropertyTypeGroup configGroup : filtersConfiguration.getPropertyTypeGroups()) {
                for (FilterHomes filter : configGroup.getConfigPropertyType().getFilters()) {
                    if (filter.getKeywords() != null) {
                        // Each filter gets its own new empty list; filters without keywords are
                        // left alone.
                        filter.getKeywords().setElemsSel(new ArrayList<String>());
                    }
                }
            }
            // Written only when the configuration holds HOMES filters; otherwise nothing is
            // changed or stored.
            persistence.storeObject(configuration);
        }
    }

    /**
     * Each filter of the fresh configuration gets the selections of the filter of the same group
     * and operation type in the local copy.
     */
    @Override
    protected boolean mergeUserPrefsInResponse(Object localCopy, Object freshResponse) {
        FiltersConfigurationHomes localFilters = getFiltersConfigurationHomes((ConfigurationResponse) localCopy);
        FiltersConfigurationHomes freshFilters = getFiltersConfigurationHomes((ConfigurationResponse) freshResponse);
        // Returns false, meaning nothing was merged, when either side lacks HOMES filters.
        if (localFilters == null || freshFilters == null) {
            return false;
        }
        boolean merged = false;
        for (ConfigurationPropertyTypeGroup freshGroup : freshFilters.getPropertyTypeGroups()) {
            // Groups are paired by main type id, so a fresh group without an id takes nothing from
            // the local copy.
            String groupId = freshGroup.getConfigPropertyType().getPropertyType().getId();
            for (ConfigurationPropertyTypeGroup localGroup : localFilters.getPropertyTypeGroups()) {
                if (groupId != null && groupId.equals(localGroup.getConfigPropertyType().getPropertyType().getId())) {
                    for (FilterHomes freshFilter : freshGroup.getConfigPropertyType().getFilters()) {
                        // Filters are paired by operation type; a fresh filter with no local
                        // counterpart keeps what the server sent.
                        FilterHomes localFilter = findFilter(localGroup, freshFilter.getOperationType());
                        if (localFilter != null) {
                            // mergeFilter comes before the || so it runs for every pair even after
                            // an earlier pair reported a change. The result is true if any pair
                            // changed.
                            merged = mergeFilter(localFilter, freshFilter) || merged;
                        }
                    }
                }
            }
        }
        return merged;
    }

    private FilterHomes findFilter(ConfigurationPropertyTypeGroup configGroup, OperationType operationType) {
        if (operationType == null) {
            return null;
        }
        for (FilterHomes filter : configGroup.getConfigPropertyType().getFilters()) {
            // Compares with OperationType.equals, whereas getFilter compares only the operation
            // type ids.
            if (operationType.equals(filter.getOperationType())) {
                return filter;
            }
        }
        return null;
    }

    /**
     * The group whose main type has the id, or else the first with a subtype of that id.
     */
    private ConfigurationPropertyTypeGroup findGroup(String propertyTypeId) {
        FiltersConfigurationHomes filtersConfiguration = getFiltersConfigurationHomes(obtainConfigurationSync());
        if (filtersConfiguration == null || propertyTypeId == null) {
            return null;
        }
        for (ConfigurationPropertyTypeGroup configGroup : filtersConfiguration.getPropertyTypeGroups()) {
            // Two passes make a main-type match anywhere beat a subtype match in an earlier group.
            // For example, if group A lists id 7 as a subtype and group B has main type 7, B is
            // returned.
            if (propertyTypeId.equals(configGroup.getConfigPropertyType().getPropertyType().getId())) {
                return configGroup;
            }
        }
        for (ConfigurationPropertyTypeGroup configGroup : filtersConfiguration.getPropertyTypeGroups()) {
            for (PropertyType child : configGroup.getPropertyTypeChildren()) {
                if (propertyTypeId.equals(child.getId())) {
                    return configGroup;
                }
            }
        }
        return null;
    }

    private static PropertyTypeGroup toPropertyTypeGroup(ConfigurationPropertyTypeGroup configGroup) {
        // The subtypes go into a new ArrayList, so callers can change the group's list without
        // changing the configuration's list; the subtype objects themselves are shared.
        return new PropertyTypeGroup(new PropertyType(configGroup.getConfigPropertyType().getPropertyType()),
                new ArrayList<>(configGroup.getPropertyTypeChildren()));
    }

    private static FiltersConfigurationHomes getFiltersConfigurationHomes(ConfigurationResponse configuration) {
        // instanceof is also false for a null filters configuration, so this returns null both for
        // a missing configuration and for one of another type.
        if (configuration != null && configuration.getFiltersConfiguration() instanceof FiltersConfigurationHomes) {
            return (FiltersConfigurationHomes) configuration.getFiltersConfiguration();
        }
        return null;
    }
}

/*
 * Holds two lists read from JSON, operation types and property type groups, with no setters; the
 * getters return the lists themselves, so callers change them in place.
 */
package com.jalvobex.mobile.model.entities.v4.homes;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * HOMES filters configuration: the operation types (the first is the default) and the property
 * type groups, each with its subtypes and, in its ConfigurationPropertyType, one FilterHomes per
 * operation type holding the limits, defaults and the user's last selection.
 */
public class FiltersConfigurationHomes implements Serializable {

    /**
     * Created empty, so when the JSON leaves it out, reading the first entry as the default needs
     * a size check first.
     */
    @Expose
    private List<OperationType> operationTypes = new ArrayList<>();

    @Expose
    private List<ConfigurationPropertyTypeGroup> propertyTypeGroups = new ArrayList<>();

    public List<OperationType> getOperationTypes() {
        return operationTypes;
    }

    public List<ConfigurationPropertyTypeGroup> getPropertyTypeGroups() {
        return propertyTypeGroups;
    }
}

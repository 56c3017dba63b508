/*
 * Pairs one PropertyType with its list of FilterHomes and a selection flag, and defines value
 * equality over all three. The constructor sets only the property type, so filters start as an
 * empty list and the flag as false. The setters replace each field by reference.
 */
package com.jalvobex.mobile.model.entities.v4.homes;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Extra filters container for the selected {@link PropertyType}.
 */
public class ConfigurationPropertyType implements Serializable {


    // ----------------------------------------------------
    // Members
    // ----------------------------------------------------

    /**
     * Main category data.
     */
    @Expose
    private PropertyType propertyType;

    /**
     * Extra filters container
     */
    @Expose
    private List<FilterHomes> filters = new ArrayList<>();

    /**
     * Flag to know if the category is selected
     */
    private boolean selected;


    // ----------------------------------------------------
    // Constructors
    // ----------------------------------------------------

    /**
     * Constructor
     *
     * @param propertyType the selected {@link PropertyType}
     */
    public ConfigurationPropertyType(PropertyType propertyType) {
        // The filters list stays the empty list created at its declaration until setFilters
        // replaces it, possibly with null, which equals and hashCode accept.
        this.propertyType = propertyType;
    }

    // ----------------------------------------------------
    // Getters and setters
    // ----------------------------------------------------

    public PropertyType getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(PropertyType propertyType) {
        this.propertyType = propertyType;
    }

    public List<FilterHomes> getFilters() {
        // Returns the live list, so adding to it changes this object's equals and hashCode
        // results.
        return filters;
    }

    public void setFilters(List<FilterHomes> filters) {
        this.filters = filters;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    // ----------------------------------------------------
    // Override methods
    // ----------------------------------------------------

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means an instance of a subclass never equals an instance of this
        // class.
        if (o == null || getClass() != o.getClass()) return false;

        ConfigurationPropertyType that = (ConfigurationPropertyType) o;

        if (selected != that.selected) return false;
        if (propertyType != null ? !propertyType.equals(that.propertyType) : that.propertyType != null)
            return false;
        return filters != null ? filters.equals(that.filters) : that.filters == null;

    }

    @Override
    public int hashCode() {
        int result = propertyType != null ? propertyType.hashCode() : 0;
        result = 31 * result + (filters != null ? filters.hashCode() : 0);
        // Example: a null property type, empty filters (an empty list hashes to 1) and selected
        // true give 31*0+1 = 1, then 31*1+1 = 32.
        result = 31 * result + (selected ? 1 : 0);
        return result;
    }
}

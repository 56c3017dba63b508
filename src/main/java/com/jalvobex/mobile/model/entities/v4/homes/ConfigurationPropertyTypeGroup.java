/*
 * Wraps one ConfigurationPropertyType, the main category with its filters, together with a list of
 * child PropertyTypes, and compares two groups by both. The copy constructor and the setters store
 * references, so copies and callers share the wrapped objects and the list with this group.
 */
package com.jalvobex.mobile.model.entities.v4.homes;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConfigurationPropertyTypeGroup implements Serializable{

    // ----------------------------------------------------
    // Members
    // ----------------------------------------------------

    /**
     * Main category data.
     */
    @Expose
    private ConfigurationPropertyType configPropertyType;

    /**
     * Subcategories list.
     */
    @Expose
    private List<PropertyType> propertyTypeChildren = new ArrayList<>();


    // ----------------------------------------------------
    // Constructors
    // ----------------------------------------------------

    public ConfigurationPropertyTypeGroup() {}

    /**
     * Constructor
     * 
     * @param configPropertyType the main category
     */
    public ConfigurationPropertyTypeGroup(ConfigurationPropertyType configPropertyType) {
        // The children list keeps the empty ArrayList from its declaration; the main category may
        // be null, which equals and hashCode accept.
        this.configPropertyType = configPropertyType;
    }

    /**
     * Constructor, create a new object from the object that is received as parameter
     * 
     * @param configurationPropertyTypeGroup the object to copy
     */
    public ConfigurationPropertyTypeGroup(ConfigurationPropertyTypeGroup configurationPropertyTypeGroup){
        // Copies references only: the new group and the source share one ConfigurationPropertyType
        // and one children list, so adding a child through either is seen by both. The argument
        // must not be null.
        this.configPropertyType = configurationPropertyTypeGroup.getConfigPropertyType();
        this.propertyTypeChildren = configurationPropertyTypeGroup.getPropertyTypeChildren();
    }


    // ----------------------------------------------------
    // Getters and setters
    // ----------------------------------------------------

    public ConfigurationPropertyType getConfigPropertyType() {
        return configPropertyType;
    }

    public void setConfigPropertyType(ConfigurationPropertyType configPropertyType) {
        this.configPropertyType = configPropertyType;
    }

    public List<PropertyType> getPropertyTypeChildren() {
        // Returns the live list; edits to it change this group's equality and hash.
        return propertyTypeChildren;
    }

    public void setPropertyTypeChildren(List<PropertyType> propertyTypeChildren) {
        this.propertyTypeChildren = propertyTypeChildren;
    }

    // ----------------------------------------------------
    // Overrides methods
    // ----------------------------------------------------

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass, so subclass instances never compare equal to this class.
        if (o == null || getClass() != o.getClass()) return false;

        ConfigurationPropertyTypeGroup that = (ConfigurationPropertyTypeGroup) o;

        // Delegates to ConfigurationPropertyType.equals, so two groups differ even when their main
        // categories differ only in the selected flag or the filter list.
        if (configPropertyType != null ? !configPropertyType.equals(that.configPropertyType) : that.configPropertyType != null)
            return false;
        // List.equals is order-sensitive: children [A, B] and [B, A] make two groups unequal.
        return propertyTypeChildren != null ? propertyTypeChildren.equals(that.propertyTypeChildren) : that.propertyTypeChildren == null;

    }

    @Override
    public int hashCode() {
        int result = configPropertyType != null ? configPropertyType.hashCode() : 0;
        // The hash is 31 times the main category's hash plus the children list's hash, using 0 for
        // a null part, over the same two fields that equals compares.
        result = 31 * result + (propertyTypeChildren != null ? propertyTypeChildren.hashCode() : 0);
        return result;
    }
}

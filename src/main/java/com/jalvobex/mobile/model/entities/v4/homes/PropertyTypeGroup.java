package com.jalvobex.mobile.model.entities.v4.homes;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Class with a property type filter configuration data and their subtypes
 */
public class PropertyTypeGroup implements Serializable {


    // ----------------------------------------------------
    // Members
    // ----------------------------------------------------

    /**
     * Main category data.
     */
    @Expose
    private PropertyType propertyType;

    /**
     * Subcategories list.
     */
    @Expose
    private List<PropertyType> propertyTypeChildren = new ArrayList<>();


    // ----------------------------------------------------
    // Constructors
    // ----------------------------------------------------

    public PropertyTypeGroup() {
    }

    /**
     * Constructor
     *
     * @param propertyType         the main category
     * @param propertyTypeChildren the subcategories list
     */
    public PropertyTypeGroup(PropertyType propertyType, List<PropertyType> propertyTypeChildren) {
        this.propertyType = propertyType;
        // The given list is kept as is, not copied, and may be null.
        this.propertyTypeChildren = propertyTypeChildren;
    }

    /**
     * Constructor. Create a new object from the object that is received as parameter.
     * Only copy the objects that are not null, for avoid null pointer errors.
     *
     * @param other the object to copy
     */
    public PropertyTypeGroup(PropertyTypeGroup other) {
        // The main type is rebuilt through the PropertyType copy constructor, so its selected flag
        // is not carried over.
        this.propertyType = other.propertyType != null ? new PropertyType(other.propertyType) : null;
        // The children list is a new ArrayList, so adding to or removing from it leaves other
        // untouched. Its PropertyType elements are still the same instances as in other.
        this.propertyTypeChildren = other.propertyTypeChildren != null ? new ArrayList<>(other.getPropertyTypeChildren()) : null;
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

    public List<PropertyType> getPropertyTypeChildren() {
        return propertyTypeChildren;
    }

    public void setPropertyTypeChildren(List<PropertyType> propertyTypeChildren) {
        this.propertyTypeChildren = propertyTypeChildren;
    }

    // ----------------------------------------------------
    // Override methods
    // ----------------------------------------------------

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof lets subclass instances pass this check.
        if (!(o instanceof PropertyTypeGroup)) return false;

        PropertyTypeGroup that = (PropertyTypeGroup) o;

        // Children are compared as sets, so order and repeats are ignored: [A, B] equals [B, A,
        // A]. The main type must match by id and name.
        return !(this.getPropertyType() != null ? !this.getPropertyType().equals(that.getPropertyType()) : that.getPropertyType() != null) &&
                !(this.getPropertyTypeChildren() != null ? (that.getPropertyTypeChildren() == null || !new HashSet<>(this.getPropertyTypeChildren()).equals(new HashSet<>(that.getPropertyTypeChildren()))) : that.getPropertyTypeChildren() != null);
    }

    @Override
    public int hashCode() {
        int result = this.getPropertyType() != null ? this.getPropertyType().hashCode() : 0;
        // 31 * hash(main type) + hash(children set), as equals compares the children as sets;
        // with both null the result is 0.
        result = 31 * result + (this.getPropertyTypeChildren() != null ? new HashSet<>(this.getPropertyTypeChildren()).hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PropertyTypeGroup{" +
                "propertyType='" + propertyType + '\'' +
                ", propertyTypeChildren=" + propertyTypeChildren +
                '}';
    }
}

package com.jalvobex.mobile.model.entities.v4.homes;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Class with the property type filter configuration data
 */
public class PropertyType implements Serializable {


    // ----------------------------------------------------
    // Members
    // ----------------------------------------------------

    /**
     * Property type defined by an identifier...
     */
    @Expose
    private String id;

    /**
     * ... and a name
     */
    @Expose
    private String name;

    /**
     * Flag to know if the property is selected
     */
    private boolean selected;


    // ----------------------------------------------------
    // Constructors
    // ----------------------------------------------------

    /**
     * Empty constructor
     */
    public PropertyType() {
    }

    /**
     * Constructor
     *
     * @param id   the identifier
     * @param name the name
     */
    public PropertyType(String id, String name) {
        this.id = id;
        this.name = name;

    }

    /**
     * Constructor, create a new object from the object that is received as parameter
     *
     * @param other the object to copy
     */
    public PropertyType(PropertyType other) {
        // The selected flag is not copied, so a copy always starts unselected. other must not be
        // null.
        this.id = other.id;
        this.name = other.name;

    }

    // ----------------------------------------------------
    // Getters and setters
    // ----------------------------------------------------

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    // ----------------------------------------------------
    // Overrides methods
    // ----------------------------------------------------

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PropertyType that = (PropertyType) o;

        // Only id and name count, so two types that differ only in selection are equal. A null
        // field matches only a null field.
        return !(id != null ? !id.equals(that.id) : that.id != null) && !(name != null ? !name.equals(that.name) : that.name != null);

    }

    @Override
    public int hashCode() {
        // 31 * hash(id) + hash(name), the same fields equals uses; with both null the result is 0.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PropertyType{" +
                "id='" + id + '\'' +
                ", name=" + name +
                ", selected=" + selected +
                '}';
    }
}

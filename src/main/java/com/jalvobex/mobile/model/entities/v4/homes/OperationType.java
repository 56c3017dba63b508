/*
 * An id and name pair read from JSON, with a copy constructor and value equality on both fields,
 * so a copy equals its source.
 */
package com.jalvobex.mobile.model.entities.v4.homes;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Operation type of a homes search (for example buy or rent). The name is also the name of the
 * string resource shown for it.
 */
public class OperationType implements Serializable {

    @Expose
    private String id;

    @Expose
    private String name;

    public OperationType() {
    }

    /**
     * Constructor, create a new object from the object that is received as parameter
     *
     * @param other the object to copy, not null
     */
    public OperationType(OperationType other) {
        this.id = other.id;
        this.name = other.name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OperationType that = (OperationType) o;

        // Both fields must match; two types with the same id but different names are not equal.
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        return name != null ? name.equals(that.name) : that.name == null;
    }

    @Override
    public int hashCode() {
        // Example: with both fields null the hash is 0; with only the id set it is 31 times the
        // id's hash.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "OperationType{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}

/*
 * One fuel option with an id, a display name and a selected flag, which can be copied and is
 * compared by value. equals and hashCode use only the id and the selection, so two fuels that
 * differ only by name are equal, and toggling the selection changes both.
 */
package com.jalvobex.mobile.model.entities.v4.cars;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Fuel of the cars filter, with its selection. The selection is part of the filter sent to the
 * server, so it takes part in equality.
 */
public class Fuel implements Serializable {

    @Expose
    private String id;

    @Expose
    private String name;

    @Expose
    private boolean selected;

    public Fuel() {
    }

    /**
     * Field-by-field copy; the argument must not be null.
     */
    public Fuel(Fuel fuel) {
        this.id = fuel.id;
        this.name = fuel.name;
        this.selected = fuel.selected;
    }

    /**
     * @return a new copy of the given fuel
     */
    public Fuel clone(Fuel fuel) {
        return new Fuel(fuel);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Fuel fuel = (Fuel) o;

        // The selection is compared first, then the id. Two null ids count as equal.
        if (selected != fuel.selected) return false;
        return id != null ? id.equals(fuel.id) : fuel.id == null;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal fuels always hash alike. For example,
        // a null id with selected true gives 31*0+1 = 1.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (selected ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Fuel{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", selected=" + selected +
                '}';
    }
}

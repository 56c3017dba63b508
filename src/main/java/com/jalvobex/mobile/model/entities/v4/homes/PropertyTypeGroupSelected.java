/*
 * Holds an id, a name and a list of strings, and compares two instances while ignoring the order
 * of the list entries. equals does this by sorting both lists in place before comparing, so it
 * changes the objects it is called on. The private areTheSame compares two lists without regard to
 * order by using a set.
 */
package com.jalvobex.mobile.model.entities.v4.homes;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Class to save the selection of subtype categories
 */
public class PropertyTypeGroupSelected implements Serializable {

    // ----------------------------------------------------
    // Members
    // ----------------------------------------------------

    @Expose
    private String id;

    @Expose
    private String name;

    /**
     * Starts as an empty list; setPropertyTypeList can replace it with any list, including null.
     */
    @Expose
    private List<String> propertyTypeList = new ArrayList<>();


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

    public List<String> getPropertyTypeList() {
        return propertyTypeList;
    }

    public void setPropertyTypeList(List<String> propertyTypeList) {
        this.propertyTypeList = propertyTypeList;
    }

    // ----------------------------------------------------
    // Override methods
    // ----------------------------------------------------

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof PropertyTypeGroupSelected)) return false;

        final PropertyTypeGroupSelected that = (PropertyTypeGroupSelected) o;

        if (this.getId() != null ? !this.getId().equals(that.getId()) : that.getId() != null) return false;
        if (this.getName() != null ? !this.getName().equals(that.getName()) : that.getName() != null) return false;

        // Sorting makes order irrelevant: ["b","a"] and ["a","b"] both become ["a","b"] and
        // compare equal. The lists must be modifiable and contain no null entries, otherwise
        // Collections.sort throws. After the call, both objects keep their lists sorted.
        if (this.propertyTypeList != null) Collections.sort(this.propertyTypeList);
        if (that.propertyTypeList != null) Collections.sort(that.propertyTypeList);

        return !(this.getPropertyTypeList() != null ? !this.getPropertyTypeList().equals(that.getPropertyTypeList()) : that.getPropertyTypeList() != null);

    }

    @Override
    public int hashCode() {

        int result = this.getId() != null ? this.getId().hashCode() : 0;
        result = 31 * result + (this.getName() != null ? this.getName().hashCode() : 0);
        // Hashes the list in its current order, since List.hashCode depends on the order of its
        // entries.
        result = 31 * result + (this.getPropertyTypeList() != null ? this.getPropertyTypeList().hashCode() : 0);
        return result;
    }

    // ----------------------------------------------------
    // Private methods
    // ----------------------------------------------------

    /**
     * Compare two lists to see if they contain the same elements
     *
     * @param list1 first list
     * @param list2 second list
     * @return true if the two lists contain the same elements, false in other case
     */
    private boolean areTheSame(final List<String> list1, final List<String> list2) {

        // Builds a set of list1's entries, which retainAll then reduces to those also found in
        // list2.
        final Collection<String> set = new HashSet<>(list1);

        set.retainAll(list2);

        // Returns true only if the lists have equal size and every entry of list1 appears in
        // list2. For example, [a, b] against [b, a] keeps {a, b}, size 2, giving true, while [a,
        // b] against [a, c] keeps {a}, size 1, giving false.
        return (list1.size() == list2.size() && set.size() == list1.size()) ? true : false;

    }
}

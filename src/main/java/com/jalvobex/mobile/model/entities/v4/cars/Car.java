/*
 * Holds one car filter choice: five id levels, five name levels, a filter type and optional free
 * text, each field marked @Expose for Gson. The copy constructor duplicates every field, and
 * getDisplayName turns the choice into a single tag label. equals and hashCode look only at the id
 * fields and freeText, so the name fields and type never affect equality or hashing.
 */
package com.jalvobex.mobile.model.entities.v4.cars;

import com.google.gson.annotations.Expose;
import com.jalvobex.mobile.model.entities.v4.enums.EnumCarFilterType;

import java.io.Serializable;

public class Car implements Serializable {

    @Expose
    private String id;
    @Expose
    private String id1;
    @Expose
    private String id2;
    @Expose
    private String id3;
    @Expose
    private String id4;
    @Expose
    private String name;
    @Expose
    private String name1;
    @Expose
    private String name2;
    @Expose
    private String name3;
    @Expose
    private String name4;
    @Expose
    private EnumCarFilterType type;
    @Expose
    private String freeText;

    public Car() {
    }

    /**
     * Copies all twelve fields one by one; because they are Strings and an enum, the copy shares
     * no mutable state with the source. A null argument throws NullPointerException.
     */
    public Car(Car car) {
        this.name = car.name;
        this.name1 = car.name1;
        this.name2 = car.name2;
        this.name3 = car.name3;
        this.name4 = car.name4;
        this.id = car.id;
        this.id1 = car.id1;
        this.id2 = car.id2;
        this.id3 = car.id3;
        this.id4 = car.id4;
        this.type = car.getType();
        this.freeText = car.getFreeText();
    }

    public String getId() {
        return id;
    }

    public String getId1() {
        return id1;
    }

    public String getId2() {
        return id2;
    }

    public String getId3() {
        return id3;
    }

    public String getId4() {
        return id4;
    }

    public String getName() {
        return name;
    }

    public EnumCarFilterType getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFreeText(String freeText) {
        this.freeText = freeText;
    }

    public String getFreeText() {
        return freeText;
    }

    /**
     * This is used when we print the car filters as tag, so we print one name for this filter
     *
     * @return the display name, never null
     */
    public String getDisplayName() {
        // Starts empty rather than null so the MODEL and MAKE branch can concatenate safely.
        String dn = "";

        // For MODEL or MAKE, each non-blank name1..name4 is appended with a trailing space, while
        // name itself is ignored: name1 "Ford", name2 "  ", name3 "Focus" gives "Ford Focus "
        // before the final trim.
        if (type == EnumCarFilterType.MODEL || type == EnumCarFilterType.MAKE) {
            if (name1 != null && !name1.trim().equals("")) {
                dn = dn + name1 + " ";
            }
            if (name2 != null && !name2.trim().equals("")) {
                dn = dn + name2 + " ";
            }
            if (name3 != null && !name3.trim().equals("")) {
                dn = dn + name3 + " ";
            }
            if (name4 != null && !name4.trim().equals("")) {
                dn = dn + name4 + " ";
            }
        } else {
            // Other types prefer non-blank freeText and otherwise fall back to name, which may be
            // null.
            if (freeText != null && !freeText.trim().equals("")) {
                dn = freeText;
            } else {
                dn = name;
            }
        }

        // The trim drops the trailing space left by the MODEL and MAKE branch, and a null name
        // becomes "", which keeps the never-null promise.
        return dn == null ? "" : dn.trim();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means an instance of a Car subclass is never equal to a plain Car.
        if (o == null || getClass() != o.getClass()) return false;
        Car car = (Car) o;
        // Only id..id4 and freeText decide equality, so two cars that differ only in names or type
        // are equal.
        if (getId() != null ? !getId().equals(car.getId()) : car.getId() != null) return false;
        if (getId1() != null ? !getId1().equals(car.getId1()) : car.getId1() != null) return false;
        if (getId2() != null ? !getId2().equals(car.getId2()) : car.getId2() != null) return false;
        if (getId3() != null ? !getId3().equals(car.getId3()) : car.getId3() != null) return false;
        if (getId4() != null ? !getId4().equals(car.getId4()) : car.getId4() != null) return false;
        return !(getFreeText() != null ? !getFreeText().equals(car.getFreeText()) : car.getFreeText() != null);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the six fields that equals compares, in the same order, so equal cars get
        // equal hashes; a null field contributes 0.
        int result = 0;
        result = 31 * result + (getId() != null ? getId().hashCode() : 0);
        result = 31 * result + (getId1() != null ? getId1().hashCode() : 0);
        result = 31 * result + (getId2() != null ? getId2().hashCode() : 0);
        result = 31 * result + (getId3() != null ? getId3().hashCode() : 0);
        result = 31 * result + (getId4() != null ? getId4().hashCode() : 0);
        result = 31 * result + (getFreeText() != null ? getFreeText().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Car{"
            + "type=" + type
            + ", id='" + id + '\''
            + ", id1='" + id1 + '\''
            + ", id2='" + id2 + '\''
            + ", id3='" + id3 + '\''
            + ", id4='" + id4 + '\''
            + ", name='" + name + '\''
            + ", name1='" + name1 + '\''
            + ", name2='" + name2 + '\''
            + ", name3='" + name3 + '\''
            + ", name4='" + name4 + '\''
            + ", freeText='" + freeText + '\''
            + '}';
    }
}

/*
 * Extends the base Filters with homes search criteria: operation type, property type group, price
 * and area ranges, bedroom and bathroom counts, and two on/off flags. The copy constructor builds
 * a new instance of each non-null field, and clone relies on it. resetSelectedValuesToDefault
 * first lets the base class reset its own fields, then copies each filter's default into its
 * selected value. equals and hashCode add every field here to the base class result.
 */
package com.jalvobex.mobile.model.entities.v4.homes;

import com.google.gson.annotations.Expose;
import com.jalvobex.mobile.model.entities.v4.common.filter.Filters;
import com.jalvobex.mobile.model.entities.v4.common.filter.OnlySalesFilter;
import com.jalvobex.mobile.model.entities.v4.common.filter.OnlyWithPhotosFilter;
import com.jalvobex.mobile.model.entities.v4.common.filter.PriceFilter;

import java.io.Serializable;

/**
 * HOMES filters class, extension of the {@link Filters} class
 */
public class FilterHomes extends Filters implements Serializable{

    // ----------------------------------------------------
    // Members
    // ----------------------------------------------------

    @Expose
    private PropertyTypeGroup propertyTypeGroup;

    /**
     * Each of the eight fields may be null; every method here that reads them checks for null
     * first.
     */
    @Expose
    private OperationType operationType;

    @Expose
    private PriceFilter price;

    @Expose
    private AreaFilter area;

    @Expose
    private BedroomNumberFilter bedroomNumber;

    @Expose
    private BathroomNumberFilter bathroomNumber;

    @Expose
    private OnlySalesFilter onlySales;

    @Expose
    private OnlyWithPhotosFilter onlyWithPhotos;

    // ----------------------------------------------------
    // Constructors
    // ----------------------------------------------------

    public FilterHomes() {}

    /**
     * Duplicate object constructor
     *
     * @param other the object to be duplicated
     */
    public FilterHomes(FilterHomes other) {

        // The super call must be the first statement of a Java constructor, so the base fields are
        // handled before other is checked for null here.
        super(other);

        // With a null other, the eight fields here stay null.
        if (other != null) {
            // Each non-null field is rebuilt through its own copy constructor, so the copy and the
            // source don't share these objects. PropertyTypeGroup's copy gets a new main
            // PropertyType and a new children list, though that list still holds the same child
            // PropertyType instances.
            this.propertyTypeGroup = other.propertyTypeGroup != null ? new PropertyTypeGroup(other.propertyTypeGroup) : null;
            this.operationType = other.operationType != null ? new OperationType(other.operationType) : null;
            this.price = other.price != null ? new PriceFilter(other.price) : null;
            this.area = other.area != null ? new AreaFilter(other.area) : null;
            this.bedroomNumber = other.bedroomNumber != null ? new BedroomNumberFilter(other.bedroomNumber) : null;
            this.bathroomNumber = other.bathroomNumber != null ? new BathroomNumberFilter(other.bathroomNumber) : null;
            this.onlySales = other.onlySales != null ? new OnlySalesFilter(other.onlySales) : null;
            this.onlyWithPhotos = other.onlyWithPhotos != null ? new OnlyWithPhotosFilter(other.onlyWithPhotos) : null;
        }
    }

    // ----------------------------------------------------
    // Overwritten methods
    // ----------------------------------------------------

    @Override
    public Filters clone() {
        // Delegates to the copy constructor instead of Object.clone, so the duplicate is as deep
        // as those copy constructors make it and CloneNotSupportedException never arises.
        return new FilterHomes(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void resetSelectedValuesToDefault() {
        // The base class fields are reset first, then the ones declared here.
        super.resetSelectedValuesToDefault();

        if (this.price != null) {
            // Both ends of a range go back to their defaults. For example, a price with defaults 0
            // and 500000 and a selection of 100000 to 200000 returns to 0 to 500000.
            this.price.setMaxSel(this.price.getMaxDef());
            this.price.setMinSel(this.price.getMinDef());
        }

        if (this.area != null) {
            this.area.setMaxSel(this.area.getMaxDef());
            this.area.setMinSel(this.area.getMinDef());
        }

        if (this.bedroomNumber != null) {
            // Single-value filters copy def into sel.
            this.bedroomNumber.setSel(this.bedroomNumber.getDef());
        }

        if (this.bathroomNumber != null) {
            this.bathroomNumber.setSel(this.bathroomNumber.getDef());
        }

        if (this.onlySales != null) {
            this.onlySales.setSel(this.onlySales.getDef());
        }

        // This is the last reset; operationType and propertyTypeGroup are not touched and keep
        // their current values.
        if (this.onlyWithPhotos != null) {
            this.onlyWithPhotos.setSel(this.onlyWithPhotos.getDef());
        }
    }

    // ----------------------------------------------------
    // Getters and setters
    // ----------------------------------------------------

    public PriceFilter getPrice() {
        return price;
    }

    public void setPrice(PriceFilter price) {
        // Setters store the passed object itself, so later changes to it show up in this filter
        // and in its equals result.
        this.price = price;
    }

    public AreaFilter getArea() {
        return area;
    }

    public void setArea(AreaFilter area) {
        this.area = area;
    }

    public BedroomNumberFilter getBedroomNumber() {
        return bedroomNumber;
    }

    public void setBedroomNumber(BedroomNumberFilter bedroomNumber) {
        this.bedroomNumber = bedroomNumber;
    }

    public BathroomNumberFilter getBathroomNumber() {
        return bathroomNumber;
    }

    public void setBathroomNumber(BathroomNumberFilter bathroomNumber) {
        this.bathroomNumber = bathroomNumber;
    }

    public OnlyWithPhotosFilter getOnlyWithPhotos() {
        return onlyWithPhotos;
    }

    public void setOnlyWithPhotos(OnlyWithPhotosFilter onlyWithPhotos) {
        this.onlyWithPhotos = onlyWithPhotos;
    }

    public OnlySalesFilter getOnlySales() {
        return onlySales;
    }

    public void setOnlySales(OnlySalesFilter onlySales) {
        this.onlySales = onlySales;
    }

    public OperationType getOperationType() {
        return operationType;
    }

    public void setOperationType(OperationType operationType) {
        this.operationType = operationType;
    }

    public PropertyTypeGroup getPropertyTypeGroup() {
        return propertyTypeGroup;
    }

    public void setPropertyTypeGroup(final PropertyTypeGroup propertyTypeGroup) {
        this.propertyTypeGroup = propertyTypeGroup;
    }

    // ----------------------------------------------------
    // Override methods
    // ----------------------------------------------------

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof rather than getClass, so an instance of a subclass of FilterHomes can
        // compare equal to this one.
        if (!(o instanceof FilterHomes)) return false;
        // Base class fields decide first; a difference there ends the check before any field here
        // is read.
        if (!super.equals(o)) return false;

        FilterHomes that = (FilterHomes) o;

        // Each field is compared null-safely: both null counts as equal, one null as different,
        // and otherwise the field's own equals decides.
        if (this.getPrice() != null ? !this.getPrice().equals(that.getPrice()) : that.getPrice() != null)
            return false;
        if (this.getArea() != null ? !this.getArea().equals(that.getArea()) : that.getArea() != null) return false;
        if (this.getBedroomNumber() != null ? !this.getBedroomNumber().equals(that.getBedroomNumber()) : that.getBedroomNumber() != null)
            return false;
        if (this.getBathroomNumber() != null ? !this.getBathroomNumber().equals(that.getBathroomNumber()) : that.getBathroomNumber() != null)
            return false;
        if (this.getOnlyWithPhotos() != null ? !this.getOnlyWithPhotos().equals(that.getOnlyWithPhotos()) : that.getOnlyWithPhotos() != null)
            return false;
        if (this.getOnlySales() != null ? !this.getOnlySales().equals(that.getOnlySales()) : that.getOnlySales() != null)
            return false;
        if (this.getOperationType() != null ? !this.getOperationType().equals(that.getOperationType()) : that.getOperationType() != null)
            return false;
        // The double negation yields true when both groups are null or PropertyTypeGroup.equals
        // holds, and that method compares children as sets, ignoring order.
        return !(this.getPropertyTypeGroup() != null ? !this.getPropertyTypeGroup().equals(that.getPropertyTypeGroup()) : that.getPropertyTypeGroup() != null);

    }

    @Override
    public int hashCode() {
        // Starts from the base hash and folds in each field with a factor of 31, using 0 for null,
        // over the same fields that equals compares.
        int result = super.hashCode();
        result = 31 * result + (this.getPrice() != null ? this.getPrice().hashCode() : 0);
        result = 31 * result + (this.getArea() != null ? this.getArea().hashCode() : 0);
        result = 31 * result + (this.getBedroomNumber() != null ? this.getBedroomNumber().hashCode() : 0);
        result = 31 * result + (this.getBathroomNumber() != null ? this.getBathroomNumber().hashCode() : 0);
        result = 31 * result + (this.getOnlyWithPhotos() != null ? this.getOnlyWithPhotos().hashCode() : 0);
        result = 31 * result + (this.getOnlySales() != null ? this.getOnlySales().hashCode() : 0);
        result = 31 * result + (this.getOperationType() != null ? this.getOperationType().hashCode() : 0);
        result = 31 * result + (this.getPropertyTypeGroup() != null ? this.getPropertyTypeGroup().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Each field is printed through its own toString, with null printed as null, followed by
        // the base class's toString.
        return "FilterHomes{" +
                "operationType='" + operationType + '\'' +
                ", propertyTypeGroup='" + propertyTypeGroup + '\'' +
                ", price='" + price + '\'' +
                ", area='" + area + '\'' +
                ", bedroomNumber='" + bedroomNumber + '\'' +
                ", bathroomNumber='" + bathroomNumber + '\'' +
                ", onlyWithPhotos='" + onlyWithPhotos + '\'' +
                ", onlySales='" + onlySales + '\'' +
                ", " + super.toString();
    }
}

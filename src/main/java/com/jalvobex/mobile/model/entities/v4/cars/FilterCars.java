/*
 * Extends the generic Filters with car-specific parts: price, mileage and year ranges, a
 * photos-only flag, a Car choice and a list of Fuel entries, each with its own selected flag. The
 * copy constructor, which clone uses, copies each part so the copy can be edited on its own. The
 * fuel helpers read and rewrite these selected flags. resetSelectedValuesToDefault puts each range
 * back to its defaults and unselects fuels, and fillFilterCarsFuelsWithSelection rebuilds the fuel
 * list from a full list plus a selected subset.
 */
package com.jalvobex.mobile.model.entities.v4.cars;

import com.google.gson.annotations.Expose;
import com.jalvobex.mobile.model.entities.v4.common.filter.Filters;
import com.jalvobex.mobile.model.entities.v4.common.filter.OnlyWithPhotosFilter;
import com.jalvobex.mobile.model.entities.v4.common.filter.PriceFilter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FilterCars extends Filters implements Serializable {

    @Expose
    private PriceFilter price;
    @Expose
    private MileageFilter mileage;
    @Expose
    private YearFilter year;
    @Expose
    private OnlyWithPhotosFilter onlyWithPhotos;
    @Expose
    private Car car;
    /**
     * Starts as an empty list, but the copy constructor and setFuels can leave it null;
     * unselectAllFuels and selectAllFuels need it non-null.
     */
    @Expose
    private List<Fuel> fuels = new ArrayList<>();

    public FilterCars() {
    }

    /**
     * Each part goes through its own copy constructor, or Fuel.clone for list entries, so changing
     * the copy leaves the source's part objects untouched. When filterCars is null the fields keep
     * their initial values, so fuels is an empty list.
     */
    public FilterCars(FilterCars filterCars) {
        super(filterCars);
        if (filterCars != null) {
            this.price = (filterCars.getPrice() != null) ? new PriceFilter(filterCars.getPrice()) : null;
            this.mileage = (filterCars.getMileage() != null) ? new MileageFilter(filterCars.getMileage()) : null;
            this.year = (filterCars.getYear() != null) ? new YearFilter(filterCars.getYear()) : null;
            this.onlyWithPhotos = (filterCars.getOnlyWithPhotos() != null) ? new OnlyWithPhotosFilter(filterCars.getOnlyWithPhotos()) : null;
            // A null source list stays null here instead of becoming empty.
            this.fuels = (filterCars.getFuels() != null) ? cloneFuels(filterCars.getFuels()) : null;
            this.car = (filterCars.getCar() != null) ? new Car(filterCars.getCar()) : null;
        }
    }

    @Override
    public Filters clone() {
        // Returns a copy made by the copy constructor, not by Object.clone.
        return new FilterCars(this);
    }

    /**
     * Each element is copied with fuel.clone(fuel), so a null element in the list throws
     * NullPointerException.
     */
    private ArrayList<Fuel> cloneFuels(List<Fuel> fuels) {
        ArrayList<Fuel> fuelsClone = new ArrayList<>();
        for (Fuel fuel : fuels) {
            fuelsClone.add(fuel.clone(fuel));
        }
        return fuelsClone;
    }

    public PriceFilter getPrice() {
        return price;
    }

    public void setPrice(PriceFilter price) {
        this.price = price;
    }

    public OnlyWithPhotosFilter getOnlyWithPhotos() {
        return onlyWithPhotos;
    }

    public void setOnlyWithPhotos(OnlyWithPhotosFilter onlyWithPhotos) {
        this.onlyWithPhotos = onlyWithPhotos;
    }

    public MileageFilter getMileage() {
        return mileage;
    }

    public YearFilter getYear() {
        return year;
    }

    public void setMileage(MileageFilter mileage) {
        this.mileage = mileage;
    }

    public void setYear(YearFilter year) {
        this.year = year;
    }

    public Car getCar() {
        return car;
    }

    public void setCar(Car car) {
        this.car = car;
    }

    public List<Fuel> getFuels() {
        return fuels;
    }

    public void setFuels(List<Fuel> fuels) {
        this.fuels = fuels;
    }

    /**
     * Null and empty lists give false; otherwise true only if every fuel is selected, so
     * [selected, unselected] gives false.
     */
    public boolean areAllFuelsSelected() {
        if (fuels != null && fuels.size() > 0) {
            for (Fuel fuel : fuels) {
                if (!fuel.isSelected()) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Unlike areAllFuelsSelected, a null or empty list counts as none selected and returns true.
     */
    public boolean noneFuelsSelected() {
        if (fuels != null) {
            for (Fuel fuel : fuels) {
                if (fuel.isSelected()) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Never returns null; the new list holds the same Fuel objects, so changing their flags also
     * changes this filter.
     */
    public ArrayList<Fuel> getSelectedFuels() {
        ArrayList<Fuel> fuelsSelected = new ArrayList<>();

        if (fuels != null) {
            for (Fuel fuel : fuels) {
                if (fuel.isSelected()) {
                    fuelsSelected.add(fuel);
                }
            }
        }

        return fuelsSelected;
    }

    /**
     * Copies the selected flag from allFuels onto this filter's own fuels by matching ids, and
     * unselects fuels whose id is missing from allFuels. Entries that appear only in allFuels are
     * not added. allFuels must be non-null whenever fuels is, and its entries need non-null ids.
     */
    public void setSelectedFuels(List<Fuel> allFuels) {
        if (this.fuels != null) {
            for (Fuel oldFuel : fuels) {
                boolean existsInBackUp = false;
                for (Fuel backUpFuel : allFuels) {
                    if (backUpFuel.getId().equals(oldFuel.getId())) {
                        // We have the oldFuel in the list
                        oldFuel.setSelected(backUpFuel.isSelected());
                        existsInBackUp = true;
                        break;
                    }
                }
                if (!existsInBackUp) {
                    // This fuel was not available in the new backup -> we unselect it
                    oldFuel.setSelected(false);
                }
            }
        }
    }

    public void unselectAllFuels() {
        for (Fuel fuel : this.fuels) {
            fuel.setSelected(false);
        }
    }

    /**
     * Marks every fuel in this filter's own list selected.
     */
    public void selectAllFuels(List<Fuel> fuels) {
        for (Fuel fuel : this.fuels) {
            fuel.setSelected(true);
        }
    }

    @Override
    public void resetSelectedValuesToDefault() {
        // Resets the base filter state first, then sets the selected min and max of each range to
        // its defaults. Fuels are all unselected rather than restored to any per-fuel default.
        super.resetSelectedValuesToDefault();
        if (price != null) {
            price.setMaxSel(price.getMaxDef());
            price.setMinSel(price.getMinDef());
        }

        if (year != null) {
            year.setMaxSel(year.getMaxDef());
            year.setMinSel(year.getMinDef());
        }

        if (mileage != null) {
            mileage.setMaxSel(mileage.getMaxDef());
            mileage.setMinSel(mileage.getMinDef());
        }

        if (onlyWithPhotos != null) {
            onlyWithPhotos.setSel(onlyWithPhotos.getDef());
        }

        if (fuels != null) {
            for (Fuel fuel : fuels) {
                fuel.setSelected(false);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        // After super.equals, compares each part, where a null part equals only null. Fuels use
        // List.equals, so order matters and each pair is compared with Fuel.equals.
        if (this == o) {
            return true;
        } else if (!(o instanceof FilterCars)) {
            return false;
        } else if (!super.equals(o)) {
            return false;
        } else {
            FilterCars that = (FilterCars) o;
            if (this.getPrice() != null ? !this.getPrice().equals(that.getPrice()) : that.getPrice() != null) {
                return false;
            } else if (this.getMileage() != null ? !this.getMileage().equals(that.getMileage()) : that.getMileage() != null) {
                return false;
            } else if (this.getYear() != null ? !this.getYear().equals(that.getYear()) : that.getYear() != null) {
                return false;
            } else if (this.getOnlyWithPhotos() != null ? !this.getOnlyWithPhotos().equals(that.getOnlyWithPhotos()) : that.getOnlyWithPhotos() != null) {
                return false;
            } else if (this.getCar() != null ? !this.getCar().equals(that.getCar()) : that.getCar() != null) {
                return false;
            } else {
                return !(this.getFuels() != null ? !this.getFuels().equals(that.getFuels()) : that.getFuels() != null);
            }
        }
    }

    @Override
    public int hashCode() {
        // Starts from super.hashCode and folds in the same six parts equals checks, each
        // multiplied through by 31, to stay consistent with equals.
        int result = super.hashCode();
        result = 31 * result + (getPrice() != null ? getPrice().hashCode() : 0);
        result = 31 * result + (getMileage() != null ? getMileage().hashCode() : 0);
        result = 31 * result + (getYear() != null ? getYear().hashCode() : 0);
        result = 31 * result + (getOnlyWithPhotos() != null ? getOnlyWithPhotos().hashCode() : 0);
        result = 31 * result + (getCar() != null ? getCar().hashCode() : 0);
        result = 31 * result + (getFuels() != null ? getFuels().hashCode() : 0);
        return result;
    }

    /**
     * Given a list with all the available fuels gather a list of all the fuels with the selected setup
     */
    public void fillFilterCarsFuelsWithSelection(ArrayList<Fuel> allFuels, ArrayList<Fuel> selectedFuels) {
        // We only want to recreate the whole list if there is a change
        if (selectedFuels != null && allFuels != null && selectedFuels != null && !selectedFuels.equals(allFuels)) {
            // If selectedFuels equals allFuels under List.equals, nothing runs and the current
            // fuels list is kept as it is.
            ArrayList<Fuel> newFuels = new ArrayList<>(allFuels.size());

            // Each entry of allFuels is copied and marked selected when its id appears in
            // selectedFuels, so allFuels [A,B,C] with selected [C] gives copies A off, B off, C
            // on. Selected fuels not in allFuels are dropped.
            for (Fuel oldFuel : allFuels) {
                boolean selected = false;
                for (Fuel selectedFuel : selectedFuels) {
                    if (oldFuel.getId().equals(selectedFuel.getId())) {
                        selected = true;
                        break;
                    }
                }
                Fuel fuel = new Fuel(oldFuel);
                fuel.setSelected(selected);
                newFuels.add(fuel);
            }
            // The list is replaced, not changed in place, so a list taken earlier from getFuels no
            // longer matches this filter.
            setFuels(newFuels);
        }
    }

    @Override
    public String toString() {
        return "FilterCars{"
            + "price='" + price + '\''
            + ", mileage='" + mileage + '\''
            + ", year='" + year + '\''
            + ", onlyWithPhotos='" + onlyWithPhotos + '\''
            + ", car='" + car + '\''
            + ", fuels='" + fuels + '\''
            + ", "
            + super.toString();
    }
}

/*
 * Keeps a persisted list of recently visited cars for each country, newest first, with at most 8
 * per country. When LastCars has been persisted, the public methods reload it from
 * FilePersistence; otherwise they fall back to the in-memory field, which can be null. addLastCars
 * removes any earlier copy of the car, trims the oldest entry if the list is full, inserts the car
 * at the front and stores the result. removeCarList deletes the persisted copy and clears the
 * field.
 */
package com.jalvobex.domain.cars;

import com.jalvobex.domain.common.SingletonCommon;
import com.jalvobex.mobile.model.db.FilePersistence;
import com.jalvobex.mobile.model.entities.v4.cars.AutocompleteCarsResponseCars;
import com.jalvobex.mobile.model.entities.v4.cars.Car;
import com.jalvobex.mobile.model.entities.v4.cars.LastCars;

import java.util.List;

/**
 * Presenter to manage Last Car visited List.
 */
public class LastCarsUseCaseController implements LastCarsUseCase {

    LastCars lastCars;

    /** Model. */
    FilePersistence persistence;

    /**
     * Constructor.
     */
    public LastCarsUseCaseController() {
        // The storage path is read from SingletonCommon once, at construction.
        persistence = new FilePersistence(SingletonCommon.getInstance().getPathToPersist());
    }

    /**
     * Returns the Persisted Last Car list.
     * @return the persisted Last Car list.
     */
    public LastCars getLastCars() {
        // With nothing persisted, the cached field is returned as it is: null before any add or
        // after removeCarList.
        if (persistence.isEntityPersisted(LastCars.class)) {
            lastCars = (LastCars) persistence.loadObject(LastCars.class);
        }
        return lastCars;
    }

    @Override
    public List<Car> getLastCarsByCountryID(String countryCode) {
        lastCars = getLastCars();
        if (lastCars != null) {
            return lastCars.getLastCarsByCountryID(countryCode);
        } else {
            return null;
        }
    }

    @Override
    public void addLastCars(Car car, String countryCode) {
        // Loads first so the add builds on the stored list and not on a stale field.
        if (persistence.isEntityPersisted(LastCars.class)) {
            lastCars = (LastCars) persistence.loadObject(LastCars.class);
        }

        lastCars = addCarsToList(car, lastCars, countryCode);
        persistence.storeObject(lastCars);
    }

    @Override
    public Car getLastCarSelectedByCountry(String countryCode) {
        if (persistence.isEntityPersisted(LastCars.class)) {
            lastCars = (LastCars) persistence.loadObject(LastCars.class);
        }
        // The first element is the most recently added car, because addNewCar inserts at index 0.
        if (lastCars != null && lastCars.getLastCarsByCountryID(countryCode) != null
                && lastCars.getLastCarsByCountryID(countryCode).size() > 0) {
            return lastCars.getLastCarsByCountryID(countryCode).get(0);
        } else {

            return null;
        }
    }

    private LastCars addCarsToList(Car selectedCar, LastCars lastCars, String countryCode) {
        if (lastCars == null) {
            lastCars = new LastCars();
        }
        // Removing a duplicate first means re-adding a listed car moves it to the front instead of
        // trimming. Example: with 8 cars where the new one is already present, removing it leaves
        // 7, no trim happens, and the list is back to 8. With 8 cars where it is absent, the last
        // one is dropped and the new car is added, so the list still holds 8.
        lastCars = removeCar(selectedCar, lastCars, countryCode);
        // Keep at most 8 cars per country
        if (lastCars.getLastCarsByCountryID(countryCode) != null && lastCars.getLastCarsByCountryID(countryCode).size() >= 8) {
            lastCars = removeCarFromEnd(lastCars, countryCode);
        }

        lastCars = addNewCar(selectedCar, lastCars, countryCode);
        return lastCars;

    }

    @Override
    public boolean removeCarList() {
        if (persistence.isEntityPersisted(LastCars.class)) {
            lastCars = null;
            // Returns the result of the delete. If nothing was persisted, it returns false and
            // leaves the field untouched.
            return persistence.deleteObject(LastCars.class);
        } else {
            return false;
        }

    }

    private LastCars removeCar(Car selectedCar, LastCars lastCars, String countryCode) {

        List<Car> carsList = lastCars.getLastCarsByCountryID(countryCode);
        if (carsList != null) {
            // Stops at the first match, so at most one entry is removed for each add.
            for (int i = 0; i < carsList.size(); i++) {
                if (areSameCars(carsList.get(i), selectedCar)) {
                    carsList.remove(i);
                    break;
                }
            }
        }
        return lastCars;
    }

    private boolean areSameCars(Car carInCarsList, Car lastCar) {

        // Cars count as the same when either the ids or the display names are equal. A null id or
        // name on the listed car never matches.
        return sameCarsIDs(carInCarsList, lastCar) || sameCarsName(carInCarsList, lastCar);
    }

    private boolean sameCarsName(Car carInCarsList, Car lastCar) {
        return carInCarsList.getDisplayName() != null && carInCarsList.getDisplayName().equals(lastCar.getDisplayName());
    }

    private boolean sameCarsIDs(Car carInCarsList, Car lastCar) {
        return carInCarsList.getId() != null && carInCarsList.getId().equals(lastCar.getId());
    }

    private LastCars removeCarFromEnd(LastCars lastCars, String countryCode) {
        List<Car> carsList = lastCars.getLastCarsByCountryID(countryCode);
        if (carsList != null && carsList.size() > 0) {
            carsList.remove(carsList.size() - 1);
        }
        return lastCars;
    }

    private LastCars addNewCar(Car selectedCar, LastCars lastCars, String countryCode) {
        List<Car> carsList = lastCars.getLastCarsByCountryID(countryCode);
        if (carsList != null) {
            // Index 0 keeps the list ordered newest first.
            carsList.add(0, selectedCar);
        } else {
            // When a country has no list yet, a new AutocompleteCarsResponseCars holding just this
            // car is put into the map under countryCode.
            AutocompleteCarsResponseCars cars = new AutocompleteCarsResponseCars();
            cars.getCars().add(selectedCar);
            lastCars.getCarsMap().put(countryCode, cars);
        }
        return lastCars;
    }

    /**
     * Follows the same steps as addCarsToList: drop any duplicate, trim at 8, then insert at the
     * front.
     */
    private LastCars addCarToList(Car selectedCar, LastCars lastCars, String countryCode) {
        if (lastCars == null) {
            lastCars = new LastCars();
        }
        lastCars = removeCar(selectedCar, lastCars, countryCode);
        if (lastCars.getLastCarsByCountryID(countryCode) != null && lastCars.getLastCarsByCountryID(countryCode).size() >= 8) {
            lastCars = removeCarFromEnd(lastCars, countryCode);
        }

        lastCars = addNewCar(selectedCar, lastCars, countryCode);
        return lastCars;
    }
}

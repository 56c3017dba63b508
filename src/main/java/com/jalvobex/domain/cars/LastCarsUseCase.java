/*
 * Declares per-country lookup and addition of cars, keyed by a country code string, plus
 * removeCarList, which reports its result as a boolean.
 */
package com.jalvobex.domain.cars;

import com.jalvobex.mobile.model.entities.v4.cars.Car;

import java.util.List;

/**
 * Recently selected cars, kept per country.
 */
public interface LastCarsUseCase {

    List<Car> getLastCarsByCountryID(String countryCode);

    void addLastCars(Car car, String countryCode);

    Car getLastCarSelectedByCountry(String countryCode);

    boolean removeCarList();
}

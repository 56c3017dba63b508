/*
 * Declares an asynchronous path for the country list (requestCountries, onCountriesReceived,
 * sendCountriesToPresenter) and a blocking one (requestCountriesSync), lookups by identifier or by
 * domain, and setters for the selected country and language that report their results as booleans.
 */
package com.jalvobex.domain.common;

import com.jalvobex.mobile.model.entities.v4.common.Country;
import com.jalvobex.mobile.model.entities.v4.common.response.CountriesResponse;

/**
 * Country list, selected country and selected language.
 */
public interface CountriesUseCase {

    void requestCountries();

    void onCountriesReceived(CountriesResponse countryList);

    void sendCountriesToPresenter(CountriesResponse countryList);

    CountriesResponse requestCountriesSync();

    boolean storeCountries(CountriesResponse countriesResponse);

    Country obtainSelectedCountry();

    Country obtainCountry(String countryIdentifier);

    boolean decideSelectedCountry();

    Country getCountryByDomain(String domain);

    boolean setSelectedCountryId(String countryId);

    boolean setSelectedLanguage(String language);

    void expireCountries();
}

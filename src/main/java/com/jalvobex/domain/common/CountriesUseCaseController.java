/*
 * Keeps the list of countries and the user's chosen country and app language, with one shared copy
 * held in SingletonCommon. requestCountries fetches asynchronously through objectRepository; the
 * reply reaches onCountriesReceived, which caches non-error results in the singleton and posts
 * every result on the UI bus. Most lookups first reload the list synchronously with
 * objectRepositorySync, write it back into the singleton and then read from there. A selection
 * falls back from the stored choice to the device country and then to the list's default, and
 * changes are saved with persistence.storeObject.
 */
package com.jalvobex.domain.common;

import com.jalvobex.mobile.model.entities.v4.common.Country;
import com.jalvobex.mobile.model.entities.v4.common.response.CountriesResponse;
import com.jalvobex.mobile.model.rest.RestDataSource;
import com.jalvobex.mobile.model.rest.RestUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CountriesUseCaseController extends BaseUseCase implements CountriesUseCase {

    /**
     * Language returned by decideSelectedLanguage when neither the device locale nor a selected
     * country yields one.
     */
    private static final String DEFAULT_LOCALE = "en_GB";

    public CountriesUseCaseController(RestDataSource dataSource, Bus uiBus, Bus backgroundBus) {
        super(dataSource, uiBus, backgroundBus);
    }

    @Override
    public void requestCountries() {
        // Passes the cached singleton copy as the current value; the fetched response arrives
        // later on onCountriesReceived.
        objectRepository(null, SingletonCommon.getInstance().getCountries(), CountriesResponse.class, false);
    }

    @Subscribe
    @Override
    public void onCountriesReceived(CountriesResponse countryList) {
        sendObjectToPresenter(processResponseObject(countryList));
    }

    @Override
    protected void sendObjectToPresenter(Object result) {
        // Only responses without an error status replace the cached list, so a failed refresh
        // keeps the previous copy; the result is posted either way, so the presenter also sees the
        // error.
        if (!RestUtils.responseWithError(RestUtils.getStatus(result)))
            SingletonCommon.getInstance().setCountries((CountriesResponse) result);
        sendCountriesToPresenter((CountriesResponse) result);
    }

    @Override
    public void sendCountriesToPresenter(CountriesResponse countryList) {
        mUiBus.post(countryList);
    }

    @Override
    public CountriesResponse requestCountriesSync() {

        // Writes the synchronous result into the singleton before reading it back, so the caller
        // gets what the singleton now holds.
        SingletonCommon.getInstance().setCountries((CountriesResponse) objectRepositorySync(null,
                SingletonCommon.getInstance().getCountries(),
                CountriesResponse.class,
                true));

        return SingletonCommon.getInstance().getCountries();
    }

    @Override
    protected boolean mergeUserPrefsInResponse(Object userPreferences, Object response) {
        // Copies the user's selected country ID from the stored preferences into a freshly fetched
        // response, so a refresh keeps the choice; with either side null nothing is merged and
        // false is returned.
        if (response == null || userPreferences == null)
            return false;
        ((CountriesResponse) response).setCountrySelected(((CountriesResponse) userPreferences).getCountrySelected());
        return true;
    }

    @Override
    public boolean storeCountries(CountriesResponse countriesResponse) {
        // A null response is rejected without touching the cache; otherwise the singleton is
        // updated first and the result of persisting is returned.
        if (countriesResponse != null) {
            SingletonCommon.getInstance().setCountries(countriesResponse);
            return persistence.storeObject(countriesResponse);
        }
        return false;
    }

    @Override
    public Country obtainSelectedCountry() {
        SingletonCommon.getInstance().setCountries((CountriesResponse) objectRepositorySync(null,
                SingletonCommon.getInstance().getCountries(),
                CountriesResponse.class,
                true));

        // Stored selection path: a linear search by exact ID, where the first match wins.
        if (SingletonCommon.getInstance().getCountries() != null && SingletonCommon.getInstance().getCountries().getCountrySelected() != null) {
            for (Country country : SingletonCommon.getInstance().getCountries().getCountries())
                if (country.getCountryID().equals(SingletonCommon.getInstance()
                        .getCountries()
                        .getCountrySelected()))
                    return country;
            // The stored ID matches no country in the list, so the cache validators are cleared
            // through expireCountries and null is returned.
            expireCountries();
            return null;
        } else {
            Country result = null;
            // No selection yet: with a non-empty list, decideSelectedCountry picks one and it is
            // then looked up by ID; an empty or missing list yields null.
            if (SingletonCommon.getInstance().getCountries() != null &&
                    SingletonCommon.getInstance().getCountries().getCountries() != null &&
                    SingletonCommon.getInstance().getCountries().getCountries().size() > 0) {
                decideSelectedCountry();
                result = obtainCountry(SingletonCommon.getInstance().getCountries().getCountrySelected());
            }
            return result;
        }
    }

    @Override
    public Country obtainCountry(String countryIdentifier) {
        SingletonCommon.getInstance().setCountries((CountriesResponse) objectRepositorySync(null,
                SingletonCommon.getInstance().getCountries(),
                CountriesResponse.class,
                true));

        if (SingletonCommon.getInstance().getCountries() != null) {
            // compareTo returning 0 is an exact, case-sensitive string match; with no cached list
            // or no match the result is null.
            for (Country country : SingletonCommon.getInstance().getCountries().getCountries())
                if (country.getCountryID().compareTo(countryIdentifier) == 0)
                    return country;
        }
        return null;
    }

    @Override
    public boolean decideSelectedCountry() {
        SingletonCommon.getInstance().setCountries((CountriesResponse) objectRepositorySync(null,
                SingletonCommon.getInstance().getCountries(),
                CountriesResponse.class,
                true));

        // Acts only when nothing is selected yet; an existing choice is left alone and false is
        // returned.
        if (SingletonCommon.getInstance().getCountries() != null && SingletonCommon.getInstance().getCountries().getCountrySelected() == null) {
            boolean found = false;
            String deviceCountry = SingletonCommon.getInstance().getUserCountryCode();

            for (Country country : SingletonCommon.getInstance().getCountries().getCountries()) {
                // The country part of a locale such as "es_ES" is compared with the device country
                // code; Locale upper-cases the country, so "en_gb" still matches a device code of
                // "GB". The first matching country wins.
                String lang = country.getLocale().split("_")[0];
                String contry = country.getLocale().split("_")[1];
                Locale countryLocale = new Locale(lang, contry);
                if (countryLocale.getCountry().equals(deviceCountry)) {
                    SingletonCommon.getInstance().getCountries().setCountrySelected(country.getCountryID());
                    found = true;
                    break;
                }
            }

            // Falls back to the list's default country, but only if that ID is actually present in
            // the list.
            if (!found && SingletonCommon.getInstance().getCountries().getCountryDefault() != null && obtainCountry(SingletonCommon.getInstance().getCountries().getCountryDefault()) != null) {
                SingletonCommon.getInstance().getCountries().setCountrySelected(SingletonCommon.getInstance().getCountries().getCountryDefault());
                found = true;
            }
            // The list is persisted whether or not a country was chosen.
            persistence.storeObject(SingletonCommon.getInstance().getCountries());
            return found;
        }

        return false;
    }

    /*
    -- DECIDE WHICH LANGUAGE VERSION TO PRESENT THE APP IN --
    - Use device language if it is available, otherwise the selected country's locale
     */

    public String decideSelectedLanguage(String deviceLocale, HashMap<String, String> languages) {
        // Only the values of the languages map are compared, and the device locale is returned
        // exactly as given.
        if (deviceLocaleIsAvailableLanguage(deviceLocale, languages))
            return deviceLocale;
        else {
            SingletonCommon.getInstance().setCountries((CountriesResponse) objectRepositorySync(null,
                    SingletonCommon.getInstance().getCountries(),
                    CountriesResponse.class,
                    true));

            // Else read the country and pick the language corresponding to the Country
            Country country = null;
            // Uses only an already stored selection; decideSelectedCountry is not called here, so
            // without a selection the result is DEFAULT_LOCALE.
            if (SingletonCommon.getInstance().getCountries() != null && SingletonCommon.getInstance().getCountries().getCountrySelected() != null)
                country = obtainCountry(SingletonCommon.getInstance().getCountries().getCountrySelected());
            if (country != null)
                return country.getLocale();
            else
                return DEFAULT_LOCALE;          // If we couldn't obtain country, default language
        }
    }

    @Override
    public Country getCountryByDomain(String domain) {

        // Checks the cached list before anything is loaded, returning null when the singleton
        // holds nothing.
        if (SingletonCommon.getInstance().getCountries() != null) {
            Country selected = obtainSelectedCountry();
            if (selected == null)
                return null;
            // The selected country is kept when the domain is null or matches its main or other
            // domains; otherwise the first country owning that domain is returned. Example: with a
            // selected domain "a", a request for "b" owned by another country returns that
            // country, while an unknown "c" falls back to the selected one.
            if (domain != null && (!domain.equals(selected.getDomain()) &&
                            (selected.getOtherDomains() == null ||
                                    (selected.getOtherDomains() != null && !Arrays.asList(selected.getOtherDomains()).contains(domain)) )
                       )
               ) {
                for (Country country : SingletonCommon.getInstance().getCountries().getCountries())
                    if (domain.equals(country.getDomain()) ||
                            (country.getOtherDomains() != null && Arrays.asList(country.getOtherDomains()).contains(domain)))
                        return country;
            }
            return selected;
        }
        return null;
    }

    @Override
    public boolean setSelectedCountryId(String countryId) {

        SingletonCommon.getInstance().setCountries((CountriesResponse) objectRepositorySync(null,
                SingletonCommon.getInstance().getCountries(),
                CountriesResponse.class,
                false));

        // Sets the ID without checking it against the list; obtainSelectedCountry later expires
        // the cache if the ID is not found.
        SingletonCommon.getInstance().getCountries().setCountrySelected(countryId);
        return persistence.storeObject(SingletonCommon.getInstance().getCountries());
    }

    @Override
    public boolean setSelectedLanguage(String language) {
        // The selected language lives in the shared headers info and is saved there, not in the
        // countries response.
        SingletonCommon.getInstance().getHeadersInfo().setLocaleSelected(language);
        return persistence.storeObject(SingletonCommon.getInstance().getHeadersInfo());
    }

    @Override
    public void expireCountries() {
        SingletonCommon.getInstance().setCountries((CountriesResponse) objectRepositorySync(null,
                SingletonCommon.getInstance().getCountries(),
                CountriesResponse.class,
                false));
        if (SingletonCommon.getInstance().getCountries() != null) {
            // Clearing the ETag and expiration period removes the cache validators from the stored
            // copy, which is then saved; with no list nothing happens.
            SingletonCommon.getInstance().getCountries().getStatus().setETag(null);
            SingletonCommon.getInstance().getCountries().getStatus().setExpirationPeriod(null);
            persistence.storeObject(SingletonCommon.getInstance().getCountries());
        }
    }

    public String getSelectedCountryCode() {
        Country selectedCountry = obtainSelectedCountry();
        if (selectedCountry == null)
            return null;
        // Returns the country part of the locale, e.g. "es_ES" gives "ES".
        return getCountryCodeFromLocale(selectedCountry.getLocale());
    }

    // Get the country code from the locale. I.e: Locale "en_GB", result in "GB" returned. If doesn't contains underscore, the locale is returned
    private static String getCountryCodeFromLocale (String locale) {
        // Edge case: "en_" splits to a single part because split drops trailing empty strings, so
        // "en_" itself is returned.
        if (locale.contains("_")) {
            String[] localeParts = locale.split("_");
            if (localeParts.length > 1)
                return localeParts[1];
        }
        return locale;
    }

    protected boolean deviceLocaleIsAvailableLanguage (String deviceLocale, HashMap<String, String> availableLocales) {
        if (deviceLocale != null) {
            // Exact, case-sensitive match against the map's values; keys are ignored, and a null
            // device locale never counts as available.
            for (Map.Entry<String,String> entry : availableLocales.entrySet()) {
                String locale = entry.getValue();
                if (locale.equals(deviceLocale))
                    return true;
            }
        }
        return false;
    }
}

/*
 * Turns a price into text with a country-supplied DecimalFormat pattern. Grouping and decimal
 * symbols come from the selected country's locale, or from the device default when no country or
 * locale is set.
 */
package com.jalvobex.views.utils;

import com.jalvobex.domain.common.CountriesUseCaseController;
import com.jalvobex.mobile.model.entities.v4.common.Country;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Formatting of listing values for the screens.
 */
public class ListingViewsUtils {

    /**
     * Formats a price with the currency formatter of a country, a DecimalFormat pattern such as
     * "#,##0 €", using the separators of the selected country's locale: 1234567.0 gives
     * "1.234.567 €" for es_ES. A formatter that is not a valid pattern gives the rounded price.
     */
    public static String getPriceFormatted(CountriesUseCaseController countriesController, Double price, String currencyFormatter) {
        Locale locale = Locale.getDefault();
        Country country = countriesController.obtainSelectedCountry();
        if (country != null && country.getLocale() != null) {
            // "es_ES" splits into language "es" and country "ES". A plain "es" gives a
            // language-only locale. Parts after the second are ignored.
            String[] parts = country.getLocale().split("_");
            locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
        }
        try {
            DecimalFormat format = new DecimalFormat(currencyFormatter, DecimalFormatSymbols.getInstance(locale));
            return format.format(price);
        } catch (IllegalArgumentException e) {
            // Math.round rounds half up, so 1234.5 gives "1235", with no grouping and no currency
            // sign.
            return String.valueOf(Math.round(price));
        }
    }
}

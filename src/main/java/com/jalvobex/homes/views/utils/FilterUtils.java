/*
 * Static helpers with no state: two that convert property type lists, and one per homes filter
 * that turns its selection into a short localized text using string and plural resources. Price
 * and area go through describeRange, with numbers formatted by the language from getLocale. The
 * range helpers take their strings from the application context instead of from a Context
 * parameter.
 */
package com.jalvobex.homes.views.utils;

import android.content.Context;
import android.text.TextUtils;

import com.jalvobex.homes.R;
import com.jalvobex.mobile.model.entities.v4.common.Country;
import com.jalvobex.mobile.model.entities.v4.common.filter.KeywordsFilter;
import com.jalvobex.mobile.model.entities.v4.common.filter.PriceFilter;
import com.jalvobex.mobile.model.entities.v4.common.filter.RadiusSearchFilter;
import com.jalvobex.mobile.model.entities.v4.homes.AreaFilter;
import com.jalvobex.mobile.model.entities.v4.homes.FilterHomes;
import com.jalvobex.mobile.model.entities.v4.homes.PropertyType;
import com.jalvobex.views.application.BaseApplication;
import com.jalvobex.views.utils.LocationUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Helpers for the homes filters: property type lists, and the short text of each active filter
 * (shown in the filter tags and the saved search descriptions). A filter that is not active, or
 * missing, gives an empty text.
 */
public class FilterUtils {

    /**
     * Private constructor, so the class cannot be instantiated.
     */
    private FilterUtils() {
    }

    /**
     * Id -> name of each property type, in list order.
     */
    public static LinkedHashMap<String, String> generateHashMapPropertyTypesList(List<PropertyType> propertyTypes) {
        LinkedHashMap<String, String> propertyTypesMap = new LinkedHashMap<>();
        if (propertyTypes != null) {
            for (PropertyType propertyType : propertyTypes) {
                // A repeated id keeps its first position but gets the later name.
                propertyTypesMap.put(propertyType.getId(), propertyType.getName());
            }
        }
        return propertyTypesMap;
    }

    /**
     * A new list with the id of each property type.
     */
    public static ArrayList<String> getPropertyTypeIdList(List<PropertyType> propertyTypes) {
        ArrayList<String> ids = new ArrayList<>();
        if (propertyTypes != null) {
            for (PropertyType propertyType : propertyTypes) {
                // Ids keep list order and repeats are not removed; a null list gives an empty
                // list.
                ids.add(propertyType.getId());
            }
        }
        return ids;
    }

    /**
     * E.g. "100,000€ - 250,000€", "from 100,000€" or "up to 250,000€". A bound counts only when
     * it is inside the filter's range.
     */
    public static String getPriceDescription(FilterHomes filterHomes, Country country) {
        PriceFilter price = filterHomes.getPrice();
        if (price == null) {
            return "";
        }
        // A bound at the edge of the range counts as unset. With min 0 and max 1,000,000, a minSel
        // of 100,000 and a maxSel of 1,000,000 give only the "from" text. A missing min or max
        // also drops that bound.
        Long from = price.getMinSel() != null && price.getMin() != null && price.getMinSel() > price.getMin()
                ? price.getMinSel() : null;
        Long to = price.getMaxSel() != null && price.getMax() != null && price.getMaxSel() < price.getMax()
                ? price.getMaxSel() : null;
        // When both bounds are dropped, describeRange returns an empty string and the price gets
        // no tag.
        return describeRange(from != null ? formatPrice(from, country) : null, to != null ? formatPrice(to, country) : null);
    }

    /**
     * E.g. "60 m² - 120 m²", with the same rules as the price.
     */
    public static String getAreaDescription(FilterHomes filterHomes, Country country) {
        AreaFilter area = filterHomes.getArea();
        if (area == null) {
            return "";
        }
        // Uses the same edge rule as price, so with min 0, a minSel of 0 does not count as a lower
        // bound.
        Integer from = area.getMinSel() != null && area.getMin() != null && area.getMinSel() > area.getMin()
                ? area.getMinSel() : null;
        Integer to = area.getMaxSel() != null && area.getMax() != null && area.getMaxSel() < area.getMax()
                ? area.getMaxSel() : null;
        return describeRange(from != null ? formatArea(from, country) : null, to != null ? formatArea(to, country) : null);
    }

    /**
     * E.g. "2+ bedrooms"; nothing for no minimum.
     */
    public static String getBedroomFilterDescription(FilterHomes filterHomes, Context context) {
        // A missing or non-positive selection means no minimum was chosen.
        if (filterHomes.getBedroomNumber() == null || filterHomes.getBedroomNumber().getSel() == null
                || filterHomes.getBedroomNumber().getSel() <= 0) {
            return "";
        }
        int rooms = filterHomes.getBedroomNumber().getSel();
        // The count is used both to pick the plural form and as the format argument; for example,
        // 2 fills the "2+" text.
        return context.getResources().getQuantityString(R.plurals.filter_bedrooms_description, rooms, rooms);
    }

    /**
     * E.g. "1+ bathrooms"; nothing for no minimum.
     */
    public static String getBathroomDescription(FilterHomes filterHomes, Context context) {
        if (filterHomes.getBathroomNumber() == null || filterHomes.getBathroomNumber().getSel() == null
                || filterHomes.getBathroomNumber().getSel() <= 0) {
            return "";
        }
        int baths = filterHomes.getBathroomNumber().getSel();
        return context.getResources().getQuantityString(R.plurals.filter_bathrooms_description, baths, baths);
    }

    public static String getOnlyPhotosDescription(FilterHomes filterHomes, Context context) {
        // Boolean.TRUE.equals treats a null selection as off, so there is no unboxing and no
        // NullPointerException.
        if (filterHomes.getOnlyWithPhotos() == null || !Boolean.TRUE.equals(filterHomes.getOnlyWithPhotos().getSel())) {
            return "";
        }
        return context.getString(R.string.filter_only_photos_description);
    }

    public static String getOnlySalesDescription(FilterHomes filterHomes, Context context) {
        if (filterHomes.getOnlySales() == null || !Boolean.TRUE.equals(filterHomes.getOnlySales().getSel())) {
            return "";
        }
        return context.getString(R.string.filter_only_sales_description);
    }

    /**
     * E.g. "updated in the last 7 days". The selection is a number of days; none or 0 is any date.
     */
    public static String getUpdateDateDescription(FilterHomes filterHomes, Context context) {
        // A selection of 0 or less, or a missing one, means any date and gives no text.
        if (filterHomes.getUpdateDate() == null || filterHomes.getUpdateDate().getSel() == null
                || filterHomes.getUpdateDate().getSel() <= 0) {
            return "";
        }
        int days = filterHomes.getUpdateDate().getSel();
        return context.getResources().getQuantityString(R.plurals.filter_update_date_description, days, days);
    }

    /**
     * The keywords joined with commas.
     */
    public static String getKeywordsDescription(FilterHomes filterHomes) {
        KeywordsFilter keywords = filterHomes.getKeywords();
        if (keywords == null || keywords.getElemsSel() == null || keywords.getElemsSel().isEmpty()) {
            return "";
        }
        // For example, ["garden", "pool"] becomes "garden, pool" in list order.
        return TextUtils.join(", ", keywords.getElemsSel());
    }

    /**
     * E.g. "within 5 km" around the location. Nothing without a location, for a drawn area or for
     * a radius of 0.
     */
    public static String getRadiusDescription(FilterHomes filterHomes, Context context, Country country) {
        RadiusSearchFilter radius = filterHomes.getRadiusSearch();
        // Any of these gives no text: no radius, a radius of 0 or less, no location, or a location
        // with a custom drawn area.
        if (radius == null || radius.getSel() == null || radius.getSel() <= 0 || filterHomes.getLocation() == null
                || LocationUtils.locationHasCustomAreaSelected(filterHomes.getLocation())) {
            return "";
        }
        return context.getString(R.string.filter_radius_description,
                NumberFormat.getIntegerInstance(getLocale(country)).format(radius.getSel()));
    }

    private static String describeRange(String from, String to) {
        // Uses the application context because the callers of price and area pass only a Country.
        Context context = BaseApplication.getAppContext();
        // Picks the text by which bounds exist: both give the range form, one gives the "from" or
        // "up to" form, and none gives an empty string.
        if (from != null && to != null) {
            return context.getString(R.string.filter_range_description, from, to);
        } else if (from != null) {
            return context.getString(R.string.filter_range_from_description, from);
        } else if (to != null) {
            return context.getString(R.string.filter_range_to_description, to);
        }
        return "";
    }

    /**
     * With the country's currency pattern when it has one, else the number followed by the
     * currency symbol.
     */
    private static String formatPrice(long price, Country country) {
        Locale locale = getLocale(country);
        // A currency pattern from the country takes priority and is applied on top of the locale's
        // number format.
        if (country != null && country.getCurrencyFormatter() != null) {
            try {
                DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(locale);
                // applyPattern throws IllegalArgumentException for a pattern it cannot parse,
                // which drops through to the plain format below.
                format.applyPattern(country.getCurrencyFormatter());
                return format.format(price);
            } catch (IllegalArgumentException e) {
                // Not a usable pattern: written as below.
            }
        }
        // With no country or no symbol, the symbol is empty. For example, 250000 with an "en"
        // locale and the symbol "€" gives "250,000€".
        String symbol = country != null && country.getCurrencySymbol() != null ? country.getCurrencySymbol() : "";
        return NumberFormat.getIntegerInstance(locale).format(price) + symbol;
    }

    private static String formatArea(int area, Country country) {
        // Same text as the area labels on the filter screen, so tags and range bar show the same
        // values.
        return BaseApplication.getAppContext().getString(R.string.filter_area_value,
                NumberFormat.getIntegerInstance(getLocale(country)).format(area));
    }

    /**
     * The language of the country's locale (its first two letters), else the device's.
     */
    public static Locale getLocale(Country country) {
        if (country != null && country.getLocale() != null && country.getLocale().length() >= 2) {
            // For example, "es_ES" becomes Locale "es". Only the language is kept, so grouping
            // follows the language and not the country.
            return new Locale(country.getLocale().substring(0, 2));
        }
        // Used when there is no country or its locale string is shorter than two characters.
        return Locale.getDefault();
    }
}

/*
 * Static helpers that read a Location model through fallback chains: its own name, then the
 * user-position address, then its finest non-empty named part. Other helpers choose coordinates
 * and parse string coordinates into a map LatLng. The rest read the device's country from
 * telephony and format counts in the app's language. The class holds no state, and getLocationName
 * calls getMostAccurateLocationName as its last step.
 */
package com.jalvobex.views.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.jalvobex.mobile.model.entities.v4.common.Coordinates;
import com.jalvobex.mobile.model.entities.v4.common.Location;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Helpers for locations: their names and coordinates, the country of the device and numbers
 * shown next to a place.
 */
public class LocationUtils {

    /**
     * Country of the SIM card, else of the mobile network, in upper case; null when the device
     * gives neither.
     */
    public static String getUserCountryCode(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return null;
        }
        // An empty SIM value, for example with no SIM inserted, falls back to the country of the
        // network the device is on, which can differ while roaming.
        String countryCode = telephonyManager.getSimCountryIso();
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = telephonyManager.getNetworkCountryIso();
        }
        // Telephony gives lower-case ISO codes such as "es". Upper-casing with Locale.ENGLISH
        // yields "ES" whatever the device language, avoiding the Turkish dotless-i mapping.
        return TextUtils.isEmpty(countryCode) ? null : countryCode.toUpperCase(Locale.ENGLISH);
    }

    /**
     * True when the user drew the search area on the map.
     */
    public static boolean locationHasCustomAreaSelected(Location location) {
        // Each level is null-checked in order. A polygon whose polyline is empty counts as no
        // custom area.
        return location != null && location.getPolygonalLocation() != null
                && location.getPolygonalLocation().getPolyline() != null
                && !location.getPolygonalLocation().getPolyline().isEmpty();
    }

    /**
     * Name of a searched location: its own name, else the address of the user's position, else
     * its most accurate part.
     */
    public static String getLocationName(Location location) {
        if (location == null) {
            return null;
        }
        // An empty name counts as missing, so "" falls through to the user-position address.
        if (!TextUtils.isEmpty(location.getLocationName())) {
            return location.getLocationName();
        }
        if (location.getUserLocation() != null && !TextUtils.isEmpty(location.getUserLocation().getGeopositionAddress())) {
            return location.getUserLocation().getGeopositionAddress();
        }
        return getMostAccurateLocationName(location);
    }

    /**
     * The smallest named part of the location (name4 to name1), else its name.
     */
    public static String getMostAccurateLocationName(Location location) {
        if (location == null) {
            return null;
        }
        // The first non-empty entry wins: with name4 empty and name3 "X", the result is "X". If
        // all four are empty, the location name is returned, and it may itself be null or empty.
        String[] names = {location.getName4(), location.getName3(), location.getName2(), location.getName1()};
        for (String name : names) {
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        return location.getLocationName();
    }

    /**
     * The coordinates of the user's position, else those of the location.
     */
    public static Coordinates getMostAccurateCoordinates(Location location) {
        if (location == null) {
            return null;
        }
        // The user position wins only when it carries coordinates. A user location without
        // coordinates falls back to the location's own.
        if (location.getUserLocation() != null && location.getUserLocation().getCoordinates() != null) {
            return location.getUserLocation().getCoordinates();
        }
        return location.getCoordinates();
    }

    /**
     * Null when the coordinates are missing or are not numbers.
     */
    public static LatLng getLatLngFromCoordinates(Coordinates coordinates) {
        if (coordinates == null || coordinates.getLatitude() == null || coordinates.getLongitude() == null) {
            return null;
        }
        try {
            // Coordinates are stored as strings. parseDouble accepts "40.4168", but "40,4168" with
            // a comma fails and gives null. LatLng clamps latitude to -90..90 and wraps longitude
            // into -180..180.
            return new LatLng(Double.parseDouble(coordinates.getLatitude()), Double.parseDouble(coordinates.getLongitude()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The number with the grouping of the app's language, e.g. "12,345"; empty for a negative
     * number.
     */
    public static String formatNumber(Context context, int number) {
        // A negative count counts as unknown and gives "" rather than "-1".
        if (number < 0) {
            return "";
        }
        // The app's resource locale decides the grouping: 12345 gives "12,345" in English and
        // "12.345" in German.
        Locale locale = context.getResources().getConfiguration().locale;
        return NumberFormat.getIntegerInstance(locale != null ? locale : Locale.getDefault()).format(number);
    }
}

/*
 * Static helpers that read the device, the network and the installed package through the
 * application context from BaseApplication, toggle the soft keyboard and view visibility, and
 * build the identifying and tracking strings that requests carry. Two ids are kept apart: the
 * pseudo id is derived from build properties and comes back the same after a reinstall, while the
 * installation id is random and lives only in the preferences. Apart from that stored id, every
 * method computes its answer afresh on each call.
 */
package com.jalvobex.views.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jalvobex.mobile.model.Constants;
import com.jalvobex.mobile.model.entities.v4.common.response.SearchResponse;
import com.jalvobex.views.application.BaseApplication;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Device, application and view helpers shared by the views and the presenters.
 */
public class Utils {

    /**
     * Preference key under which getInstallationID keeps the value it generated.
     */
    private static final String INSTALLATION_ID_KEY = "installation_id";
    /**
     * getRatingKey appends the clamped rating, which gives names from price_rating_1 to
     * price_rating_5.
     */
    private static final String RATING_KEY_PREFIX = "price_rating_";

    /**
     * True when the device has a connected network.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) BaseApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null, and the check keeps that from throwing; a network that
        // exists but is still connecting counts as unavailable.
        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void showSoftKeyboard(Context context, View view) {
        if (view != null) {
            // Focus comes first because the input method shows the keyboard for the focused view;
            // SHOW_IMPLICIT makes this a request the system may decline.
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        // Without a focused view there is no window token to hide the keyboard for, so nothing
        // happens.
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Shows the progress view and hides the content, or the other way round.
     */
    public static void showHideViews(boolean showProgress, View progressView, View contentView) {
        if (progressView != null) {
            // GONE rather than INVISIBLE, so the hidden view also gives up its layout space; a
            // null view is skipped and the other one is still set.
            progressView.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        }
        if (contentView != null) {
            contentView.setVisibility(showProgress ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * An id made from the build properties of the device: the same on every call and every
     * installation on one device.
     */
    public static String getUniquePseudoID() {
        // The properties are joined without separators, and some of them (DISPLAY, ID) change with
        // a system update, which changes the id as well.
        String buildProperties = Build.BOARD + Build.BRAND + Build.DEVICE + Build.DISPLAY
                + Build.HOST + Build.ID + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT
                + Build.TAGS + Build.TYPE + Build.USER;
        // nameUUIDFromBytes builds a name-based, MD5 UUID, so the same property string always
        // gives the same id.
        return UUID.nameUUIDFromBytes(buildProperties.getBytes(Charset.forName("UTF-8"))).toString();
    }

    /**
     * A random id made on the first call after installing and kept in the preferences.
     */
    public static String getInstallationID() {
        PreferencesManager.initializeInstance(BaseApplication.getAppContext());
        String installationId = PreferencesManager.getInstance().getStringValue(INSTALLATION_ID_KEY);
        // Null means nothing was stored yet; the new id is saved so that later calls return it
        // until the app data is cleared.
        if (installationId == null) {
            installationId = UUID.randomUUID().toString();
            PreferencesManager.getInstance().setStringValue(INSTALLATION_ID_KEY, installationId);
        }
        return installationId;
    }

    public static String getModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getPlatform() {
        return Constants.PLATFORM;
    }

    /**
     * The version code of the installed application, or the default one when it cannot be read.
     */
    public static String getVersionCode() {
        try {
            Context context = BaseApplication.getAppContext();
            // The integer code is returned as text, e.g. 42 becomes "42".
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            return Constants.DEFAULT_APP_VERSION_CODE;
        }
    }

    public static String getVersionWS() {
        return Constants.JALVOBEX_API_VERSION;
    }

    public static String getVersionOS() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Today's date in UTC, e.g. "20240131".
     */
    public static String getDateFormatted() {
        // A new formatter on every call, because SimpleDateFormat is not thread-safe; UTC gives
        // the same date everywhere at a given moment, which can differ from the local date near
        // midnight.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(new Date());
    }

    /**
     * One-way SHA-256 digest of the text as lower-case hex; null stays null.
     */
    public static String encryptString(String text) {
        if (text == null) {
            return null;
        }
        try {
            // A SHA-256 digest is always 32 bytes, so the result is always 64 hex characters.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros, so byte 0x0a becomes "0a", and a negative byte prints
                // as its unsigned two digits, e.g. -1 becomes "ff".
                hex.append(String.format(Locale.ENGLISH, "%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this only turns the checked exception
            // into an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Name of the string that describes a price rating of 1 to 5 stars.
     */
    public static String getRatingKey(int rating) {
        // Clamped to the range 1 to 5: a rating of 0 gives price_rating_1, and 7 gives
        // price_rating_5.
        return RATING_KEY_PREFIX + Math.max(1, Math.min(5, rating));
    }

    /**
     * The application string with this name, or the name itself when there is none.
     */
    public static String getStringResourceByName(String name) {
        Context context = BaseApplication.getAppContext();
        // getIdentifier returns 0 when no string of that name exists in the application package.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id != 0 ? context.getString(id) : name;
    }

    /**
     * Label of a results-page event: the total number of results.
     */
    public static String getLabelForResultsEventTracking(SearchResponse response) {
        Integer total = response != null ? response.getTotalResults() : null;
        // A null response or a null total both give "0".
        return String.valueOf(total != null ? total : 0);
    }
}

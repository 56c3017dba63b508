/*
 * The static fields give code without a Context access to the instance's context, the package name
 * and the Firebase app. They are set in onCreate, so reading them before it runs gives null.
 * getBaseComponent and getTracker are synchronized on the instance, which keeps their lazy
 * creation to one object per kind. Subclasses provide the release property id, the Firebase
 * options and the countries presenter.
 */
package com.jalvobex.views.application;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.jalvobex.di.BaseDomainComponent;
import com.jalvobex.di.DaggerBaseDomainComponent;
import com.jalvobex.domain.common.SingletonCommon;
import com.jalvobex.mobile.model.Constants;
import com.jalvobex.mvp.presenters.BaseCountriesPresenter;
import com.jalvobex.views.utils.LocationUtils;
import com.jalvobex.views.utils.PreferencesManager;

import java.util.HashMap;
import java.util.Locale;

/**
 * Base of the application class of every vertical. It prepares the shared singleton (persistence
 * path and device country) before any controller exists, initialises the app's Firebase instance
 * and the preferences, and builds the domain component once, on its first request. The GA
 * trackers are created on demand.
 */
public abstract class BaseApplication extends Application {

    /**
     * Kinds of GA tracker; both send to the same property.
     */
    public enum TrackerName {
        APP_TRACKER,
        ECOMMERCE_TRACKER
    }

    private static final String FIREBASE_APP_NAME = "jalvobex";

    /**
     * Set in onCreate from getPackageName(); null before that.
     */
    public static String PACKAGE_NAME;
    public static String API_KEY;
    public static FirebaseApp firebaseApp;

    private static BaseApplication sInstance;

    private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();
    private BaseDomainComponent mBaseComponent;

    /**
     * Built by getCountriesPresenter() in the subclass, on its first call.
     */
    protected BaseCountriesPresenter mCountriesPresenter;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getAppContext already works for anything the later steps call.
        sInstance = this;
        PACKAGE_NAME = getPackageName();

        // Every FilePersistence reads the path when it is built and the countries controller
        // matches the device country, so both are set before the first controller is created.
        SingletonCommon.getInstance().setPathToPersist(getFilesDir().getAbsolutePath() + "/");
        SingletonCommon.getInstance().setUserCountryCode(getDeviceCountryCode());

        PreferencesManager.initializeInstance(this);
        // A named app rather than the default one, so it can coexist with a default Firebase app.
        // initializeApp throws if this name has already been initialised in the process.
        firebaseApp = FirebaseApp.initializeApp(this, getReleaseFirebaseOptions(), FIREBASE_APP_NAME);
    }

    /**
     * The base component of the application the context belongs to, built on the first call.
     */
    public static BaseDomainComponent getBaseComponent(Context context) {
        // Works from any context of the app because it goes through the application context. The
        // cast requires the application class to extend BaseApplication.
        return ((BaseApplication) context.getApplicationContext()).getBaseComponent();
    }

    public synchronized BaseDomainComponent getBaseComponent() {
        // The method lock ensures that two threads asking at the same time still build only one
        // component.
        if (mBaseComponent == null) {
            mBaseComponent = DaggerBaseDomainComponent.builder().build();
        }
        return mBaseComponent;
    }

    public static Context getAppContext() {
        return sInstance != null ? sInstance.getApplicationContext() : null;
    }

    /**
     * One tracker per kind, created on the first request. Release builds send to the vertical's
     * property, other builds to the debug property.
     */
    public synchronized Tracker getTracker(TrackerName trackerName) {
        Tracker tracker = mTrackers.get(trackerName);
        if (tracker == null) {
            // Constants.RELEASE chooses the property at the first request for each kind; later
            // requests reuse the cached tracker.
            String propertyId = Constants.RELEASE ? getGAReleasePropertyIdDefault() : Constants.PROPERTY_ID_DEBUG;
            tracker = GoogleAnalytics.getInstance(this).newTracker(propertyId);
            mTrackers.put(trackerName, tracker);
        }
        return tracker;
    }

    /**
     * Drops the trackers, so the next request creates them again.
     */
    public synchronized void resetTrackers() {
        // Only the cached references are dropped; the next getTracker call builds new trackers.
        mTrackers.clear();
    }

    /**
     * Country of the SIM or of the network, else the one of the device locale, in upper case.
     */
    private String getDeviceCountryCode() {
        String countryCode = LocationUtils.getUserCountryCode(this);
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = Locale.getDefault().getCountry();
        }
        // Upper-casing with Locale.ENGLISH keeps locale rules, such as the Turkish dotted i, from
        // changing the code; for example, "es" is stored as "ES".
        return countryCode.toUpperCase(Locale.ENGLISH);
    }

    protected abstract String getGAReleasePropertyIdDefault();

    protected abstract FirebaseOptions getReleaseFirebaseOptions();

    protected abstract BaseCountriesPresenter getCountriesPresenter();
}

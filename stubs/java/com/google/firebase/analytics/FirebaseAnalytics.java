// Stand-in for Firebase Analytics (not served): takes the events and user properties and sends nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

/**
 * Analytics entry point; every call is accepted and dropped.
 */
public final class FirebaseAnalytics {

    private static FirebaseAnalytics sInstance;

    /**
     * Event parameter names.
     */
    public static class Param {
        public static final String TRANSACTION_ID = "transaction_id";
        public static final String VALUE = "value";
        public static final String CURRENCY = "currency";
    }

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    /**
     * Does nothing in this stub; Firebase Analytics records the event.
     */
    public void logEvent(String name, Bundle params) {
    }

    public void setUserProperty(String name, String value) {
    }
}

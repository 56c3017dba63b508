// Stand-in for Crashlytics (not served): takes the crash-report keys and sends nothing.
package com.crashlytics.android;

public class Crashlytics {

    /**
     * Keeps nothing, while the real Crashlytics attaches the key and value to later crash reports.
     */
    public static void setString(String key, String value) {
    }
}

/*
 * Robolectric shadow for GoogleApiAvailability whose availability check always answers SUCCESS,
 * for any context, so screens that need Play services go on under test wherever Robolectric's
 * configuration names it.
 */
package com.jalvobex.homes;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device has Google Play services: the availability check of the maps screens answers
 * SUCCESS, as on a phone with the Play services app (which Robolectric doesn't install).
 */
@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {

    @Implementation
    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}

// Stand-in for Google Maps' MapsInitializer (no Play services here): the stand-in maps need no set-up.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    /**
     * The stand-in map classes work without loading anything, so this always succeeds.
     */
    public static synchronized int initialize(Context context) {
        // The context is ignored; Google's initialize can return an error code instead.
        return ConnectionResult.SUCCESS;
    }
}

// Stand-in for Google Maps' UiSettings (no Play services here): keeps which map controls are on.
package com.google.android.gms.maps;

/**
 * Map controls. Both start enabled.
 */
public final class UiSettings {

    /**
     * Only these two controls are kept; Google's UiSettings has many more, such as zoom controls
     * and gestures.
     */
    private boolean mCompassEnabled = true;
    private boolean mMapToolbarEnabled = true;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
        mCompassEnabled = enabled;
    }

    public boolean isCompassEnabled() {
        return mCompassEnabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mMapToolbarEnabled = enabled;
    }

    public boolean isMapToolbarEnabled() {
        return mMapToolbarEnabled;
    }
}

// Stand-in for Google Maps' CameraPosition (no Play services here): the camera's target and zoom.
package com.google.android.gms.maps.model;

/**
 * Where the camera looks (target) and how close (zoom; each level doubles the scale).
 */
public final class CameraPosition {

    public final LatLng target;
    /**
     * There is no tilt or bearing, which Google's CameraPosition also carries.
     */
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + "}";
    }
}

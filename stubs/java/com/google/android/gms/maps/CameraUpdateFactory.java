// Stand-in for Google Maps' CameraUpdateFactory (no Play services here): makes camera moves to a point or to fit bounds.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /**
     * Centres on the point at the given zoom (kept within the map's zoom range).
     */
    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(CameraPosition current, int viewWidth, int viewHeight, float density) {
                return new CameraPosition(latLng, Projection.clampZoom(zoom));
            }
        });
    }

    /**
     * Fits the bounds into the map view, leaving padding pixels on each side. Applying it before
     * the map view has a size throws IllegalStateException; the four-argument form takes the size
     * from the caller instead.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(CameraPosition current, int viewWidth, int viewHeight, float density) {
                if (viewWidth == 0 || viewHeight == 0) {
                    throw new IllegalStateException("Map size can't be 0: the map view has not been laid out yet. "
                            + "Use newLatLngBounds(LatLngBounds, int, int, int) with the map's size.");
                }
                return fit(bounds, viewWidth, viewHeight, padding, density);
            }
        });
    }

    /**
     * Fits the bounds into an area of width x height pixels, leaving padding pixels on each side.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height,
                                               final int padding) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(CameraPosition current, int viewWidth, int viewHeight, float density) {
                return fit(bounds, width, height, padding, density);
            }
        });
    }

    /**
     * The highest zoom at which the whole bounds fit, centred on the bounds.
     */
    private static CameraPosition fit(LatLngBounds bounds, int width, int height, int padding, float density) {
        double longitudeSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        if (longitudeSpan < 0) {
            longitudeSpan += 360;
        }
        // Latitude is scaled linearly in degrees here. Google Maps fits bounds in Web Mercator,
        // where a degree of latitude takes more pixels away from the equator, so for bounds far
        // from the equator the zoom chosen here is higher than the real map's.
        double latitudeSpan = bounds.northeast.latitude - bounds.southwest.latitude;
        double usableWidth = Math.max(1, width - 2 * padding);
        double usableHeight = Math.max(1, height - 2 * padding);
        double pixelsPerDegree = Math.min(
                longitudeSpan > 0 ? usableWidth / longitudeSpan : Double.POSITIVE_INFINITY,
                latitudeSpan > 0 ? usableHeight / latitudeSpan : Double.POSITIVE_INFINITY);
        return new CameraPosition(bounds.getCenter(), Projection.zoomForPixelsPerDegree(pixelsPerDegree, density));
    }
}

// Stand-in for Google Maps' Projection (no Play services here): maps LatLng to screen points linearly from the camera and view size.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Converts between map coordinates and pixels of the map view for one camera position. The
 * camera target is at the view's centre, and both axes use the same scale: at zoom z the whole
 * world (360 degrees) is 256dp * 2^z wide.
 */
public final class Projection {

    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;
    private static final int WORLD_SIZE_DP_AT_ZOOM_0 = 256;

    private final CameraPosition mCamera;
    private final int mWidth;
    private final int mHeight;
    private final double mPixelsPerDegree;

    Projection(CameraPosition camera, int width, int height, float density) {
        mCamera = camera;
        mWidth = width;
        mHeight = height;
        mPixelsPerDegree = pixelsPerDegree(camera.zoom, density);
    }

    static double pixelsPerDegree(float zoom, float density) {
        return WORLD_SIZE_DP_AT_ZOOM_0 * density * Math.pow(2, zoom) / 360;
    }

    /**
     * The zoom at which one degree is the given number of pixels, kept within the map's zoom range.
     */
    static float zoomForPixelsPerDegree(double pixelsPerDegree, float density) {
        if (Double.isInfinite(pixelsPerDegree)) {
            return MAX_ZOOM;
        }
        double zoom = Math.log(pixelsPerDegree * 360 / (WORLD_SIZE_DP_AT_ZOOM_0 * density)) / Math.log(2);
        return clampZoom((float) zoom);
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    public LatLng fromScreenLocation(Point point) {
        double longitude = mCamera.target.longitude + (point.x - mWidth / 2.0) / mPixelsPerDegree;
        double latitude = mCamera.target.latitude - (point.y - mHeight / 2.0) / mPixelsPerDegree;
        return new LatLng(latitude, longitude);
    }

    /**
     * Longitudes are taken the short way round from the camera target.
     */
    public Point toScreenLocation(LatLng location) {
        double deltaLongitude = location.longitude - mCamera.target.longitude;
        deltaLongitude = ((deltaLongitude + 180) % 360 + 360) % 360 - 180;
        double x = mWidth / 2.0 + deltaLongitude * mPixelsPerDegree;
        // Latitude maps to y linearly here. Google Maps uses Web Mercator, so screen points
        // computed here drift further from the real map's the further they are from the equator.
        double y = mHeight / 2.0 - (location.latitude - mCamera.target.latitude) * mPixelsPerDegree;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    /**
     * The view's corners: bottom-left is the south-west, top-right the north-east.
     */
    public VisibleRegion getVisibleRegion() {
        LatLng southwest = fromScreenLocation(new Point(0, mHeight));
        LatLng northeast = fromScreenLocation(new Point(mWidth, 0));
        return new VisibleRegion(new LatLngBounds(southwest, northeast));
    }
}

// Stand-in for Google Maps' Polygon (no Play services here): a polygon kept as state in the map's polygon list.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A filled outline on a map. Made by GoogleMap.addPolygon; remove() takes it out of the map's
 * list.
 */
public final class Polygon {

    private final List<Polygon> mOwner;
    private final List<LatLng> mPoints;
    private final int mStrokeColor;
    private final float mStrokeWidth;
    private final int mFillColor;

    /**
     * @param owner the map's list of polygons, which holds this polygon until it is removed
     */
    public Polygon(PolygonOptions options, List<Polygon> owner) {
        mOwner = owner;
        mPoints = new ArrayList<>(options.getPoints());
        mStrokeColor = options.getStrokeColor();
        mStrokeWidth = options.getStrokeWidth();
        mFillColor = options.getFillColor();
    }

    /**
     * A copy of the outline's points.
     */
    public List<LatLng> getPoints() {
        return new ArrayList<>(mPoints);
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    public int getFillColor() {
        return mFillColor;
    }

    public void remove() {
        mOwner.remove(this);
    }
}

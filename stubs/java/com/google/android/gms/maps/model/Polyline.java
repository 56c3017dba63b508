// Stand-in for Google Maps' Polyline (no Play services here): a line kept as state in the map's polyline list.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A line through points on a map. Made by GoogleMap.addPolyline; remove() takes it out of the
 * map's list.
 */
public final class Polyline {

    private final List<Polyline> mOwner;
    private final List<LatLng> mPoints;
    private final float mWidth;
    private final int mColor;

    /**
     * @param owner the map's list of lines, which holds this line until it is removed
     */
    public Polyline(PolylineOptions options, List<Polyline> owner) {
        mOwner = owner;
        mPoints = new ArrayList<>(options.getPoints());
        mWidth = options.getWidth();
        mColor = options.getColor();
    }

    /**
     * A copy of the line's points.
     */
    public List<LatLng> getPoints() {
        return new ArrayList<>(mPoints);
    }

    public float getWidth() {
        return mWidth;
    }

    public int getColor() {
        return mColor;
    }

    public void remove() {
        mOwner.remove(this);
    }
}

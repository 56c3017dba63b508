// Stand-in for Google Maps' Circle (no Play services here): a circle kept as state in the map's circle list.
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * A circle on a map. Made by GoogleMap.addCircle; remove() takes it out of the map's list.
 */
public final class Circle {

    private final List<Circle> mOwner;
    private final LatLng mCenter;
    private double mRadius;
    /**
     * The centre, colours and stroke width cannot change after creation here; Google's Circle has
     * setters for them.
     */
    private final int mStrokeColor;
    private final float mStrokeWidth;
    private final int mFillColor;
    private boolean mVisible = true;

    /**
     * @param owner the map's list of circles, which holds this circle until it is removed
     */
    public Circle(CircleOptions options, List<Circle> owner) {
        mOwner = owner;
        mCenter = options.getCenter();
        mRadius = options.getRadius();
        mStrokeColor = options.getStrokeColor();
        mStrokeWidth = options.getStrokeWidth();
        mFillColor = options.getFillColor();
    }

    public LatLng getCenter() {
        return mCenter;
    }

    /**
     * Radius in metres.
     */
    public double getRadius() {
        return mRadius;
    }

    public void setRadius(double radius) {
        mRadius = radius;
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

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public void remove() {
        mOwner.remove(this);
    }
}

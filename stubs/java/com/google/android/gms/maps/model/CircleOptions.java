// Stand-in for Google Maps' CircleOptions (no Play services here): what a new circle looks like.
package com.google.android.gms.maps.model;

/**
 * Each setter stores its value and returns this for chaining; unset stroke is opaque black, width
 * 10, fill 0 (transparent).
 */
public final class CircleOptions {

    private LatLng mCenter;
    private double mRadius;
    private int mStrokeColor = 0xff000000;
    private float mStrokeWidth = 10;
    private int mFillColor;

    public CircleOptions center(LatLng center) {
        mCenter = center;
        return this;
    }

    /**
     * Radius in metres.
     */
    public CircleOptions radius(double radius) {
        mRadius = radius;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    /**
     * Stroke width in screen pixels.
     */
    public CircleOptions strokeWidth(float width) {
        mStrokeWidth = width;
        return this;
    }

    public CircleOptions fillColor(int color) {
        mFillColor = color;
        return this;
    }

    public LatLng getCenter() {
        return mCenter;
    }

    public double getRadius() {
        return mRadius;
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
}

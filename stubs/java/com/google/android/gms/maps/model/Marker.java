// Stand-in for Google Maps' Marker (no Play services here): a marker kept as state in the map's marker list.
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * A marker on a map. Made by GoogleMap.addMarker; remove() takes it out of the map's list.
 */
public final class Marker {

    private final List<Marker> mOwner;
    private LatLng mPosition;
    private final String mTitle;
    private final String mSnippet;
    private BitmapDescriptor mIcon;
    private boolean mVisible = true;
    private float mRotation;
    private Object mTag;

    /**
     * @param owner the map's list of markers, which holds this marker until it is removed
     */
    public Marker(MarkerOptions options, List<Marker> owner) {
        mOwner = owner;
        mPosition = options.getPosition();
        mTitle = options.getTitle();
        mSnippet = options.getSnippet();
        mIcon = options.getIcon();
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    /**
     * Rotation in degrees clockwise.
     */
    public float getRotation() {
        return mRotation;
    }

    public void setRotation(float rotation) {
        mRotation = rotation;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    /**
     * Takes the marker off the map. Removing it again does nothing.
     */
    public void remove() {
        mOwner.remove(this);
    }
}

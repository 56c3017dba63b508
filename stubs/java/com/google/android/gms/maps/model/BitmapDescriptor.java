// Stand-in for Google Maps' BitmapDescriptor (no Play services here): keeps the marker image it was made from.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * A marker image: either a bitmap or a drawable resource id. Made by BitmapDescriptorFactory.
 */
public final class BitmapDescriptor {

    private final Bitmap mBitmap;
    private final int mResourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        mBitmap = bitmap;
        mResourceId = resourceId;
    }

    /**
     * The bitmap, or null when made from a resource.
     */
    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * The drawable resource id, or 0 when made from a bitmap.
     */
    public int getResourceId() {
        return mResourceId;
    }
}

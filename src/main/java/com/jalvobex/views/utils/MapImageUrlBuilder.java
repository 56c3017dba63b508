/*
 * Gives the current display width in pixels, read from the resources' DisplayMetrics; the class
 * cannot be instantiated.
 */
package com.jalvobex.views.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Sizes for the static map images of the listing rows.
 */
public class MapImageUrlBuilder {

    private MapImageUrlBuilder() {
    }

    /**
     * Width of the screen in pixels; a row's map is as wide as the screen.
     */
    public static int getDeviceScreenWidh(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }
}

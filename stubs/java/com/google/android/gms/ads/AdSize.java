// Stand-in for Google Mobile Ads (not served): the size asked of an ad.
package com.google.android.gms.ads;

public class AdSize {

    /** Size of a search ad, set by its content. */
    public static final AdSize SEARCH = new AdSize(0, 0);
    /** Width of the container, height of the content. */
    public static final AdSize FLUID = new AdSize(0, 0);

    private final int mWidth;
    private final int mHeight;

    public AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }
}

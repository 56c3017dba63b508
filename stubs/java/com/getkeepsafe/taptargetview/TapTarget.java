// Stand-in for the tap-target tutorial library's TapTarget (served only on AndroidX): what a tutorial points at and what it says.
package com.getkeepsafe.taptargetview;

import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.IdRes;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * A view to point at, with a title, a description and the look of the overlay. Colours and text
 * sizes are resource ids; 0 keeps the default.
 */
public class TapTarget {

    final CharSequence title;
    final CharSequence description;
    private final View mView;
    private final Toolbar mToolbar;
    private final int mMenuItemId;

    int outerCircleColorRes;
    int targetCircleColorRes;
    int dimColorRes;
    int titleTextDimenRes;
    int descriptionTextColorRes;
    int descriptionTextDimenRes;
    float descriptionTextAlpha = 0.54f;
    boolean transparentTarget;
    int targetRadiusDp = 44;

    /**
     * A null title is kept here, unlike the library, whose TapTarget throws
     * IllegalArgumentException for a null title.
     */
    private TapTarget(View view, Toolbar toolbar, int menuItemId, CharSequence title, CharSequence description) {
        mView = view;
        mToolbar = toolbar;
        mMenuItemId = menuItemId;
        this.title = title;
        this.description = description;
    }

    public static TapTarget forView(View view, CharSequence title, CharSequence description) {
        return new TapTarget(view, null, 0, title, description);
    }

    /**
     * Points at the toolbar's menu item with this id, looked up when the tutorial is shown.
     */
    public static TapTarget forToolbarMenuItem(Toolbar toolbar, @IdRes int menuItemId, CharSequence title,
                                               CharSequence description) {
        return new TapTarget(null, toolbar, menuItemId, title, description);
    }

    public TapTarget outerCircleColor(@ColorRes int color) {
        outerCircleColorRes = color;
        return this;
    }

    public TapTarget targetCircleColor(@ColorRes int color) {
        targetCircleColorRes = color;
        return this;
    }

    /**
     * Whether the target circle is a hole through which the target view shows.
     */
    public TapTarget transparentTarget(boolean transparent) {
        transparentTarget = transparent;
        return this;
    }

    /**
     * Radius of the target circle in dp.
     */
    public TapTarget targetRadius(int radius) {
        targetRadiusDp = radius;
        return this;
    }

    /**
     * Colour that dims the screen behind the overlay; without it the screen is not dimmed.
     */
    public TapTarget dimColor(@ColorRes int color) {
        dimColorRes = color;
        return this;
    }

    public TapTarget titleTextDimen(@DimenRes int dimen) {
        titleTextDimenRes = dimen;
        return this;
    }

    public TapTarget descriptionTextColor(@ColorRes int color) {
        descriptionTextColorRes = color;
        return this;
    }

    public TapTarget descriptionTextDimen(@DimenRes int dimen) {
        descriptionTextDimenRes = dimen;
        return this;
    }

    /**
     * Opacity of the description text, from 0 to 1.
     */
    public TapTarget descriptionTextAlpha(float alpha) {
        // Any value is kept here, unlike the library, which throws IllegalArgumentException for an
        // alpha outside 0 to 1.
        descriptionTextAlpha = alpha;
        return this;
    }

    /**
     * The view pointed at, or null when the toolbar has no such item.
     */
    View targetView() {
        return mView != null ? mView : mToolbar.findViewById(mMenuItemId);
    }
}

/*
 * Wraps a single-pin CustomRangeBar to edit the radius of a RadiusSearchFilter. A touch listener
 * on the bar sets mUserIsDragging, and the bar's change callback writes sel and notifies only
 * while that flag is set. Every change made in code goes through showRadius, which rebuilds the
 * bar's ticks from mMinRadius to MAX_RADIUS and refreshes the label. mMinRadius changes only
 * through setMinRadiusBasedOnLocation or setDefaultValueForCurrentLocation, each deciding it from
 * the given location.
 */
package com.jalvobex.views.subviews.filters;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvobex.mobile.model.entities.v4.common.Country;
import com.jalvobex.mobile.model.entities.v4.common.Location;
import com.jalvobex.mobile.model.entities.v4.common.filter.RadiusSearchFilter;
import com.jalvobex.views.R;
import com.jalvobex.views.listeners.RadiusChangeListener;
import com.jalvobex.views.subviews.RangeBarView;
import com.jalvobex.views.subviews.rangebar.CustomRangeBar;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Search radius around the location, in kilometres, on a single-pin bar with one tick per
 * kilometre from the minimum radius up to MAX_RADIUS. A radius of 0 means the location alone.
 * A location that is only a position (the device's, with no place behind it) needs at least
 * MIN_RADIUS_FOR_POSITION.
 * <p>
 * The view edits the given filter object in place. Only the user's moves are reported, through
 * the RadiusChangeListener: pressed, each new radius, released. Values set in code are shown but
 * not reported.
 */
public class FilterRadiusView extends RangeBarView {

    /**
     * Largest radius on the bar, in kilometres.
     */
    private static final int MAX_RADIUS = 50;

    /**
     * Smallest radius around a bare position, in kilometres.
     */
    private static final int MIN_RADIUS_FOR_POSITION = 1;

    private static final int TICK_INTERVAL = 1;

    private RadiusSearchFilter mRadiusFilter;
    private RadiusChangeListener mRadiusChangeListener;
    private Country mCountry;
    private int mMinRadius = 0;
    /**
     * True between the bar's ACTION_DOWN and its ACTION_UP or ACTION_CANCEL; it tells user moves
     * apart from pins set in code.
     */
    private boolean mUserIsDragging;

    public FilterRadiusView(ViewGroup container, RadiusSearchFilter radiusSearchFilter, Country country, int layoutRes) {
        super(container, layoutRes, null, layoutRes, false);
        mCountry = country;
        // mMaxTextView and mSeekBar are RangeBarView fields, assigned from this layout before
        // setFilterViewValue, whose label update reads mMaxTextView.
        mMaxTextView = (TextView) mView.findViewById(R.id.radius_value);
        mSeekBar = (CustomRangeBar) mView.findViewById(R.id.radius_range_bar);
        setTouchListener();
        // A null filter is replaced by a new RadiusSearchFilter, so mRadiusFilter is never null
        // after construction.
        setFilterViewValue(radiusSearchFilter != null ? radiusSearchFilter : new RadiusSearchFilter());
    }

    public View getView() {
        return mView;
    }

    public RadiusSearchFilter getRadiusFilter() {
        return mRadiusFilter;
    }

    public void setRadiusChangeListener(RadiusChangeListener listener) {
        mRadiusChangeListener = listener;
    }

    /**
     * Edits this filter from now on and shows its radius: the selected one, or the default while
     * none is selected.
     */
    public void setFilterViewValue(RadiusSearchFilter radiusSearchFilter) {
        // A null argument keeps the current filter and only redraws it.
        if (radiusSearchFilter != null) {
            mRadiusFilter = radiusSearchFilter;
        }
        showRadius(getShownRadius());
    }

    /**
     * The country decides how numbers are written in the label.
     */
    public void updateCountry(Country country) {
        mCountry = country;
        // Only the label is rewritten; the bar and the filter stay as they are.
        updateRadiusLabel(getShownRadius());
    }

    /**
     * Sets the smallest radius the location allows and lifts a smaller selection to it.
     */
    public void setMinRadiusBasedOnLocation(Location location) {
        // Example: with a bare position and sel 0, mMinRadius becomes 1 and sel is raised to 1; a
        // location with an id sets the minimum back to 0 and leaves sel as it is.
        mMinRadius = isBarePosition(location) ? MIN_RADIUS_FOR_POSITION : 0;
        // A null sel stays null, so the shown value still comes from def through getShownRadius.
        if (mRadiusFilter.getSel() != null && mRadiusFilter.getSel() < mMinRadius) {
            mRadiusFilter.setSel(mMinRadius);
        }
        showRadius(getShownRadius());
    }

    public void enableDisableRangeBar(boolean enable) {
        mSeekBar.setEnabled(enable);
        if (mMaxTextView != null) {
            mMaxTextView.setEnabled(enable);
        }
    }

    public boolean isSelectedValueNull() {
        return mRadiusFilter.getSel() == null;
    }

    /**
     * Selects the default radius for the location: none (0) without a location, otherwise the
     * filter's default, at least the location's minimum.
     */
    public void setDefaultValueForCurrentLocation(Location location) {
        mMinRadius = isBarePosition(location) ? MIN_RADIUS_FOR_POSITION : 0;
        int radius;
        // A null location also gives mMinRadius 0 above; with a bare position and a null def the
        // radius becomes max(0, 1) = 1.
        if (location == null) {
            radius = 0;
        } else {
            int def = mRadiusFilter.getDef() != null ? mRadiusFilter.getDef() : 0;
            radius = Math.max(def, mMinRadius);
        }
        mRadiusFilter.setSel(radius);
        showRadius(radius);
    }

    public void resetRadiusToZero() {
        mRadiusFilter.setSel(0);
        showRadius(0);
    }

    public void showRadiusView(boolean show) {
        mView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The pin's tick value is the radius. A move made by the user becomes the selected radius and
     * is reported; a pin set in code only updates the label.
     */
    @Override
    public void onRangeChangeListener(CustomRangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue) {
        // rightPinValue is the tick value, not the index: with ticks starting at mMinRadius 1,
        // index 4 gives radius 5.
        super.onRangeChangeListener(rangeBar, leftPinIndex, rightPinIndex, leftPinValue, rightPinValue);
        int radius = Integer.parseInt(rightPinValue);
        updateRadiusLabel(radius);
        // Pin changes made while no touch is in progress only update the label; they neither write
        // sel nor notify.
        if (mUserIsDragging) {
            mRadiusFilter.setSel(radius);
            if (mRadiusChangeListener != null) {
                mRadiusChangeListener.onRadiusChanged(mRadiusFilter);
            }
        }
    }

    /**
     * One kilometre per step.
     */
    @Override
    public double getCoefficientPerStep(int x) {
        // x kilometres as a share of MAX_RADIUS: 10 gives 0.2.
        return (double) x / MAX_RADIUS;
    }

    private void setTouchListener() {
        // Returning false leaves the bar to move its pin. A disabled bar gets no touches here.
        mSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only down, up and cancel are handled here; moves reach the bar, whose change
                // callback carries the radius.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        mUserIsDragging = true;
                        if (mRadiusChangeListener != null) {
                            mRadiusChangeListener.onRadiusPressed();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // The flag guard sends a release only after a press was seen, and only
                        // once per press.
                        if (mUserIsDragging) {
                            mUserIsDragging = false;
                            if (mRadiusChangeListener != null) {
                                mRadiusChangeListener.onRadiusReleased();
                            }
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    private int getShownRadius() {
        // sel wins over def; with neither set the minimum is shown, and a value below the minimum
        // is raised to it.
        Integer radius = mRadiusFilter.getSel() != null ? mRadiusFilter.getSel() : mRadiusFilter.getDef();
        return radius != null ? Math.max(radius, mMinRadius) : mMinRadius;
    }

    private void showRadius(int radius) {
        // Clamped into [mMinRadius, MAX_RADIUS]: 70 shows as 50, and 0 shows as 1 around a bare
        // position.
        int shown = Math.min(Math.max(radius, mMinRadius), MAX_RADIUS);
        // Single pin: the index is the radius minus the first tick, mMinRadius.
        setUpFilter(mMinRadius, MAX_RADIUS, mMinRadius, shown, TICK_INTERVAL);
        updateRadiusLabel(shown);
    }

    private void updateRadiusLabel(int radius) {
        if (mMaxTextView == null) {
            return;
        }
        // Zero or less reads as no radius, meaning the location alone.
        if (radius <= 0) {
            mMaxTextView.setText(R.string.radius_filter_no_radius);
        } else {
            mMaxTextView.setText(mMaxTextView.getContext().getString(R.string.radius_filter_value, formatNumber(radius)));
        }
    }

    private String formatNumber(int number) {
        Locale locale = Locale.getDefault();
        // The first two characters of the country's locale string are used as a language code; a
        // missing or shorter string keeps the device locale.
        if (mCountry != null && mCountry.getLocale() != null && mCountry.getLocale().length() >= 2) {
            locale = new Locale(mCountry.getLocale().substring(0, 2));
        }
        return NumberFormat.getIntegerInstance(locale).format(number);
    }

    /**
     * A position with no place behind it, such as the device's location.
     */
    private static boolean isBarePosition(Location location) {
        // Coordinates without a location id count as bare; a location with an id, or one without
        // coordinates, does not.
        return location != null && location.getUserLocation() != null
                && location.getUserLocation().getCoordinates() != null
                && TextUtils.isEmpty(location.getId());
    }
}

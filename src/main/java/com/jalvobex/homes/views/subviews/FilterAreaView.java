/*
 * Maps the area filter onto a range bar with evenly spaced integer ticks. setFilterViewValues
 * reads the filter and places the pins, and onRangeChangeListener writes the pins' values back
 * into the same filter. getValue and getIndex convert between tick indices and areas using the
 * filter's min and max, and those bounds also set the labels.
 */
package com.jalvobex.homes.views.subviews;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvobex.homes.R;
import com.jalvobex.homes.views.utils.FilterUtils;
import com.jalvobex.mobile.model.entities.v4.common.Country;
import com.jalvobex.mobile.model.entities.v4.homes.AreaFilter;
import com.jalvobex.views.listeners.FilterChangeListener;
import com.jalvobex.views.subviews.RangeBarView;
import com.jalvobex.views.subviews.rangebar.CustomRangeBar;

import java.text.NumberFormat;

/**
 * Range bar for the area, from the filter's min to its max in about 50 even steps; the top of the
 * bar means "or more". The user's moves are written into the filter given; values shown from code
 * are not.
 */
public class FilterAreaView extends RangeBarView {

    /**
     * Target number of intervals; integer division in getInterval can make the real tick count a
     * little higher.
     */
    private static final int STEPS = 50;

    private AreaFilter mAreaFilter;
    private Country mCountry;

    public FilterAreaView(ViewGroup rootView, AreaFilter areaFilter, Country country, FilterChangeListener listener) {
        // The views must be looked up and the listener attached before setFilterViewValues,
        // because that method uses mSeekBar and the text views.
        super(rootView, R.layout.filter_area, listener, R.layout.filter_area, false);
        mCountry = country;

        mMinTextView = (TextView) mView.findViewById(R.id.area_min_value);
        mMaxTextView = (TextView) mView.findViewById(R.id.area_max_value);
        mSeekBar = (CustomRangeBar) mView.findViewById(R.id.area_range_bar);

        setListenerEventActionUp(mSeekBar, listener);
        setFilterViewValues(areaFilter);
    }

    /**
     * Shows this filter: its selection, or its defaults while nothing is selected.
     */
    public void setFilterViewValues(AreaFilter areaFilter) {
        mAreaFilter = areaFilter;
        // The pin value comes from the selection first, then the default, then the bar's own end.
        // For example, a null minSel with minDef 40 places the left pin at the tick for 40.
        int from = areaFilter.getMinSel() != null ? areaFilter.getMinSel()
                : areaFilter.getMinDef() != null ? areaFilter.getMinDef() : getMin();
        int to = areaFilter.getMaxSel() != null ? areaFilter.getMaxSel()
                : areaFilter.getMaxDef() != null ? areaFilter.getMaxDef() : getMax();

        // Placing the pins from code must not write the selection.
        mSeekBar.setOnRangeBarChangeListener(null);
        mSeekBar.setTickInterval(getInterval());
        mSeekBar.setTickStart(getMin());
        // Keeps the end from going below the start when max is under min, as with a filter that
        // has neither bound and both read as 0.
        mSeekBar.setTickEnd(Math.max(getMin(), getMax()));
        // Areas are rounded up to ticks by getIndex, so a selection that falls between ticks moves
        // to the next tick.
        mSeekBar.setRangePinsByIndices(getIndex(from), getIndex(to));
        mSeekBar.setOnRangeBarChangeListener(this);
        // The labels are taken from the pins the bar actually holds, after any clamping, and not
        // from the raw from/to values.
        showValues(mSeekBar.getLeftIndex(), mSeekBar.getRightIndex());
    }

    @Override
    public void onRangeChangeListener(CustomRangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue,
                                      String rightPinValue) {
        super.onRangeChangeListener(rangeBar, leftPinIndex, rightPinIndex, leftPinValue, rightPinValue);
        int left = mSeekBar.getLeftIndex();
        int right = mSeekBar.getRightIndex();
        // Every pin move replaces both minSel and maxSel, even when only one pin was moved.
        mAreaFilter.setMinSel(getValue(left));
        mAreaFilter.setMaxSel(getValue(right));
        showValues(left, right);
    }

    /**
     * The area of the step as a share of the max.
     */
    @Override
    public double getCoefficientPerStep(int x) {
        // With min 0 and max 500, tick 20 gives 200 / 500 = 0.4. When max is 0, it returns 1 so
        // the division never happens.
        return getMax() > 0 ? (double) getValue(x) / getMax() : 1;
    }

    /**
     * The area of a tick; the last tick is the max.
     */
    private int getValue(int index) {
        // The last tick always means max, even when min plus index times interval falls short of
        // it because of integer division.
        if (index >= mSeekBar.getTickCount() - 1) {
            return getMax();
        }
        // With min 0, max 500 and interval 10, index 20 gives 200; the min() call stops any
        // overshoot above max.
        return Math.min(getMax(), getMin() + index * getInterval());
    }

    /**
     * The first tick at or above the area.
     */
    private int getIndex(int area) {
        // With min 0 and interval 10, an area of 205 gives ceil(20.5) = 21, which is tick 210. The
        // result is clamped to the bar's first and last ticks.
        int index = (int) Math.ceil((double) (area - getMin()) / getInterval());
        return Math.max(0, Math.min(index, mSeekBar.getTickCount() - 1));
    }

    private int getInterval() {
        // Never 0, so getIndex never divides by zero. For example, min 0 and max 30 gives 30 / 50
        // = 0, which becomes 1.
        return Math.max(1, (getMax() - getMin()) / STEPS);
    }

    private void showValues(int leftIndex, int rightIndex) {
        int to = getValue(rightIndex);
        mMinTextView.setText(format(getValue(leftIndex)));
        // Only a right pin at the top of the bar gets the "+ " prefix, meaning the max or more.
        mMaxTextView.setText(to >= getMax() ? "+ " + format(to) : format(to));
    }

    private String format(int area) {
        // The number is grouped using the language of the country's locale and then placed into
        // the area string resource.
        return mView.getContext().getString(R.string.filter_area_value,
                NumberFormat.getIntegerInstance(FilterUtils.getLocale(mCountry)).format(area));
    }

    private int getMin() {
        // A missing bound counts as 0 for the bar, the steps and the labels.
        return mAreaFilter.getMin() != null ? mAreaFilter.getMin() : 0;
    }

    private int getMax() {
        return mAreaFilter.getMax() != null ? mAreaFilter.getMax() : 0;
    }
}

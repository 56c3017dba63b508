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
 * Range bar for the area, from 0 to the filter's max in about 50 even steps. A pin's value is its
 * tick value; below the filter's min it counts as the min. The user's moves are written into the
 * filter given; values shown from code are not.
 */
public class FilterAreaView extends RangeBarView {

    private static final int STEPS = 50;

    private AreaFilter mAreaFilter;
    private Country mCountry;

    public FilterAreaView(ViewGroup rootView, AreaFilter areaFilter, Country country, FilterChangeListener listener) {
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
        int max = getMax();
        int from = areaFilter.getMinSel() != null ? areaFilter.getMinSel()
                : areaFilter.getMinDef() != null ? areaFilter.getMinDef() : getMin();
        int to = areaFilter.getMaxSel() != null ? areaFilter.getMaxSel()
                : areaFilter.getMaxDef() != null ? areaFilter.getMaxDef() : max;

        // Placing the pins from code must not write the selection: the listener is attached again
        // at the end of setUpFilter.
        mSeekBar.setOnRangeBarChangeListener(null);
        setUpFilter(0, max, Math.max(from, 0), Math.min(to, max), Math.max(1, max / STEPS));
        showValues(mSeekBar.getLeftIndex(), mSeekBar.getRightIndex());
    }

    @Override
    public void onRangeChangeListener(CustomRangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue,
                                      String rightPinValue) {
        super.onRangeChangeListener(rangeBar, leftPinIndex, rightPinIndex, leftPinValue, rightPinValue);
        int left = mSeekBar.getLeftIndex();
        int right = mSeekBar.getRightIndex();
        mAreaFilter.setMinSel(getValue(left));
        mAreaFilter.setMaxSel(getValue(right));
        showValues(left, right);
    }

    /**
     * The tick value as a share of the max, e.g. tick 5 of 10 m steps on a max of 500 is 0.1.
     */
    @Override
    public double getCoefficientPerStep(int x) {
        int max = getMax();
        if (max <= 0) {
            return 1;
        }
        return Math.min(1, (double) x * mSeekBar.getTickInterval() / max);
    }

    private int getValue(int index) {
        return (int) Math.max(getMin(), applyProgressionCoefficient(index, getMax()));
    }

    private void showValues(int leftIndex, int rightIndex) {
        int to = getValue(rightIndex);
        mMinTextView.setText(format(getValue(leftIndex)));
        // The top of the bar means "or more".
        mMaxTextView.setText(to >= getMax() ? "+ " + format(to) : format(to));
    }

    private String format(int area) {
        return mView.getContext().getString(R.string.filter_area_value,
                NumberFormat.getIntegerInstance(FilterUtils.getLocale(mCountry)).format(area));
    }

    private int getMin() {
        return mAreaFilter.getMin() != null ? mAreaFilter.getMin() : 0;
    }

    private int getMax() {
        return mAreaFilter.getMax() != null ? mAreaFilter.getMax() : 0;
    }
}

/*
 * Base for filter views built on a CustomRangeBar, either a single-pin seek bar or a two-pin range
 * bar, whose ticks map to values through a non-linear scale that subclasses supply in
 * getCoefficientPerStep. setUpFilter turns stored values into pin indices with calculateStep,
 * which walks the steps through applyProgressionCoefficient until the scaled value reaches the
 * target; regenerateProgressionCoefficient goes the other way. After setup this object listens for
 * pin changes and pulls out-of-range pins back onto valid ticks. Subclasses assign mSeekBar and
 * the other protected views before setUpFilter is called.
 */
package com.jalvobex.views.subviews;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvobex.views.listeners.FilterChangeListener;
import com.jalvobex.views.subviews.rangebar.CustomRangeBar;
import com.jalvobex.views.utils.TrackingUtils;

public abstract class RangeBarView implements CustomRangeBar.OnRangeBarChangeListener {
    private boolean mRound;

    protected Integer mResIdPrice;
    protected CustomRangeBar mSeekBar;
    protected CheckBox mCustomPriceCheckbox;
    protected TextView mMinTextView;
    protected TextView mMaxTextView;
    protected ViewGroup mView;
    protected FilterChangeListener mListener;
    protected EditText mMinCustomPriceEditTextView;
    protected EditText mMaxCustomPriceEditTextView;
    private int mTag;

    /**
     * Null or false leaves a rounded value of zero as zero; true lifts it to one.
     */
    private Boolean mAvoidZeroValueOnRangeBar;

    public RangeBarView(ViewGroup container, int resource, final FilterChangeListener listener
            , Integer resIdPrice, boolean round) {
        this.mListener = listener;
        // With attachToRoot true, inflate returns the container itself, so mView and the tag set
        // below refer to the container, not the inflated layout's root.
        mView = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(resource
                , container, true);
        mView.setTag(resource);
        mResIdPrice = resIdPrice;
        mTag = resource;
        mRound = round;
    }

    public void updateAvoidZeroValue(Boolean avoidZeroValue) {
        mAvoidZeroValueOnRangeBar = avoidZeroValue;
    }

    protected void setListenerEventActionUp(CustomRangeBar seekBar,
                                            final FilterChangeListener listener) {
        // notify when change is made after touch event
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false in both branches leaves the event unconsumed so the bar still
                // moves its pins; only the finger lift reports the change and runs tracking.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    listener.onFilterChanged();
                    trackRangeBarSelectedFilter();
                } else
                    return false;

                return false;
            }
        });
    }

    /**
     * Empty here; runs after each finished touch, for subclasses to override.
     */
    protected void trackRangeBarSelectedFilter() {
    }

    private void trackPriceFilter() {
        TrackingUtils.trackEvent((Activity) mListener, "filter_interaction",
                "CHANGE_PRICE", mMinTextView.getText().toString()
                        + " - " + mMaxTextView.getText().toString());
    }

    private void trackAreaFilter() {
        TrackingUtils.trackEvent((Activity) mListener, "filter_interaction",
                "CHANGE_AREA", mMinTextView.getText().toString()
                        + " - " + mMaxTextView.getText().toString());
    }

    public void setUpFilter(Integer tickStart, Integer tickEnd, Integer valueStart
            , Integer valueEnd, Integer tickInterval) {
        mSeekBar.setDefaultTickInterval();
        if (tickEnd != null)
            mSeekBar.setTickEnd(tickEnd);
        if (tickStart != null)
            mSeekBar.setTickStart(tickStart);
        mSeekBar.setTickInterval(tickInterval);

        // A seek bar places its single pin at valueEnd divided by the interval, minus tickStart:
        // with valueEnd 50, interval 10, tickStart 0 and at least 5 ticks, the index is 5. Results
        // outside the tick count fall back to tickEnd divided by the interval.
        if (!mSeekBar.isRangeBar()) {
            if (tickInterval > 0 &&
                    valueEnd / tickInterval >= 0 && valueEnd / tickInterval <= mSeekBar
                    .getTickCount())
                mSeekBar.setSeekPinByIndex(valueEnd / tickInterval - (int) mSeekBar.getTickStart());
            else
                mSeekBar.setSeekPinByIndex(tickEnd / tickInterval);
        } else {
            int startIndex;
            int endIndex;


            // A range bar maps both values through the scale; negative steps become 0, and the end
            // index is kept below the tick count.
            if (calculateStep(valueStart, tickInterval, tickEnd) >= 0)
                startIndex = calculateStep(valueStart, tickInterval, tickEnd);
            else
                startIndex = 0;

            if (calculateStep(valueEnd, tickInterval, tickEnd) >= 0)
                endIndex = calculateStep(valueEnd, tickInterval, tickEnd);
            else
                endIndex = 0;
            if (endIndex >= mSeekBar.getTickCount()) {
                endIndex = mSeekBar.getTickCount() - 1;
            }
            mSeekBar.setRangePinsByIndices(startIndex, endIndex);
        }

        // Attached only after the initial pins are placed.
        mSeekBar.setOnRangeBarChangeListener(this);
    }

    @Override
    public void onRangeChangeListener(CustomRangeBar seekBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue) {
        // Acts only when a pin index lies outside 0 to tickCount minus one. Each index is clamped
        // into that range, so with 20 ticks a right index of 25 becomes 19, and then the pins are
        // set again.
        if ((leftPinIndex < 0 || leftPinIndex >= mSeekBar.getTickCount())
                || (rightPinIndex < 0 || rightPinIndex >= mSeekBar.getTickCount())) {
            Log.d("Jalvobex", "Out of range!!!");
            int index;
            if (leftPinIndex < 0) {
                index = 0;
            } else if (leftPinIndex >= mSeekBar.getTickCount()) {
                index = mSeekBar.getTickCount() - 1;
            } else {
                index = leftPinIndex;
            }

            int newEnd;
            if (rightPinIndex < 0) {
                newEnd = 0;
            } else if (rightPinIndex >= mSeekBar.getTickCount()) {
                newEnd = mSeekBar.getTickCount() - 1;
            } else {
                newEnd = rightPinIndex;
            }

            if (!mSeekBar.isRangeBar()) {
                mSeekBar.setSeekPinByIndex(newEnd);
            } else {
                seekBar.setRangePinsByIndices(index, newEnd);
            }
        }
    }

    protected Long applyProgressionCoefficient(int x, long tickEnd) {
        if (mRound) {
            // Scales tickEnd by the step's coefficient: tickEnd 1000 and coefficient 0.1234 give
            // 123, which calculateRounded turns into 130.
            long returnValue = (long) (tickEnd * Math.abs(getCoefficientPerStep(x)));
            return calculateRounded((mAvoidZeroValueOnRangeBar != null &&
                    mAvoidZeroValueOnRangeBar && returnValue == 0) ? 1 : returnValue, tickEnd);
        } else {
            return (long) (tickEnd * getCoefficientPerStep(x));
        }
    }

    public abstract double getCoefficientPerStep(int x);

    /**
     * Rounds up to a granularity that grows tenfold per band: 1234 lies between 1001 and 10000 and
     * becomes 1300. Values of 100 or less stay as they are, and if rounding would pass tickEnd,
     * the unrounded total is returned instead.
     */
    protected Long calculateRounded(Long total, Long tickEnd) {
        Long totalRounded = total;
        if (total > 100 && total <= 1000) {
            totalRounded = ((total + 9) / 10) * 10;
        } else if (total > 1000 && total <= 10000) {
            totalRounded = ((total + 99) / 100) * 100;
        } else if (total > 10000 && total <= 100000) {
            totalRounded = ((total + 999) / 1000) * 1000;
        } else if (total > 100000 && total <= 1000000) {
            totalRounded = ((total + 9999) / 10000) * 10000;
        } else if (total > 1000000 && total <= 10000000) {
            totalRounded = ((total + 99999) / 100000) * 100000;
        } else if (total > 10000000) {
            totalRounded = ((total + 999999) / 1000000) * 1000000;
        }

        return totalRounded > tickEnd ? total : totalRounded;
    }

    /**
     * A value equal to tickEnd returns the last step, tickEnd / tickInterval, directly. Otherwise
     * the first step whose scaled value reaches the target is returned, and 99 is returned when
     * none does within tickEnd / tickInterval steps.
     */
    protected int calculateStep(long totalRegeneratePrice, int tickInterval, long tickEnd) {
        if (totalRegeneratePrice == tickEnd) {
            return (int) (tickEnd / tickInterval);
        } else {
            for (int x = 0; x < tickEnd / tickInterval; x++) {
                Long value = applyProgressionCoefficient(x, tickEnd);
                if (value >= totalRegeneratePrice) {
                    return x;
                }
            }
            return 99;
        }
    }

    protected Long revertProgessionCoefficient(long tickEnd, int x) {
        return Math.round(tickEnd / Math.abs(getCoefficientPerStep(x)));
    }

    /**
     * With an interval of 1, the step index itself is the result; otherwise the value is divided
     * by the absolute coefficient of its step and rounded.
     */
    protected Long regenerateProgressionCoefficient(long different, int tickInterval, long tickEnd) {
        if (tickInterval == 1) {
            return (long) calculateStep(different, tickInterval, tickEnd);
        } else {
            return revertProgessionCoefficient(different, calculateStep(different, tickInterval, tickEnd));
        }
    }
}

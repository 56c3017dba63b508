/*
 * Custom View that stores its pins as tick indices and works out tick values, positions and
 * drawing on demand from mTickStart, mTickEnd and mTickInterval. The tick setters clamp the pins
 * quietly through onTicksChanged, while the pin setters and touch drags both end in
 * notifyListener. A touch maps the finger's x to the nearest tick with getNearestIndex, chooses a
 * pin with pickPin and moves it with movePinTo, which notifies only when an index really changes.
 * Drawing uses the same getTickX mapping, with the bar inset at both ends by the enlarged pin
 * radius.
 */
package com.jalvobex.views.subviews.rangebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.jalvobex.views.R;

/**
 * A bar of evenly spaced ticks with one pin (seek bar) or two pins (range bar). The ticks go from
 * tickStart to tickEnd in steps of tickInterval; tick i has the value tickStart + i * tickInterval.
 * Pins always sit on a tick and are given by their tick index, with the left index never above the
 * right one. In seek bar mode only the right pin is shown and the left index stays 0.
 * <p>
 * The listener hears every pin change, whether set in code or dragged by the user, with the pin
 * indices and their tick values as whole numbers. Changing the ticks keeps the pins on the nearest
 * valid index without notifying.
 * <p>
 * The mode comes from the layout attribute {@code rangeBar} (true by default).
 */
public class CustomRangeBar extends View {

    /**
     * Notified when a pin moves.
     */
    public interface OnRangeBarChangeListener {
        /**
         * Indices count ticks from 0 and the values are getPinValue strings; in seek bar mode the
         * left index is 0, so the left value is the start tick's.
         */
        void onRangeChangeListener(CustomRangeBar rangeBar, int leftPinIndex, int rightPinIndex,
                                   String leftPinValue, String rightPinValue);
    }

    private static final float DEFAULT_TICK_START = 0;
    private static final float DEFAULT_TICK_END = 5;
    private static final float DEFAULT_TICK_INTERVAL = 1;

    /**
     * Ticks are drawn only while they are at least this far apart, so a bar of thousands of ticks
     * is drawn as a plain line.
     */
    private static final float MIN_TICK_SPACING_DP = 4;

    /**
     * Which pin the current touch drags; PIN_NONE when no drag is in progress.
     */
    private static final int PIN_NONE = 0;
    private static final int PIN_LEFT = 1;
    private static final int PIN_RIGHT = 2;

    private float mTickStart = DEFAULT_TICK_START;
    private float mTickEnd = DEFAULT_TICK_END;
    private float mTickInterval = DEFAULT_TICK_INTERVAL;

    /**
     * Set only from the layout attribute; with no setter, the mode is fixed for each instance.
     */
    private boolean mIsRangeBar = true;
    /**
     * After every setter and drag, 0 <= mLeftIndex <= mRightIndex <= getTickCount() - 1.
     */
    private int mLeftIndex;
    private int mRightIndex;

    private int mDraggedPin = PIN_NONE;
    private OnRangeBarChangeListener mListener;

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mConnectingLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float mPinRadius;
    private float mTickRadius;
    private float mMinTickSpacing;
    private int mDefaultWidth;
    private int mDefaultHeight;

    public CustomRangeBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRangeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int barColor = ContextCompat.getColor(context, R.color.range_bar_line);
        int pinColor = ContextCompat.getColor(context, R.color.range_bar_pin);
        if (attrs != null) {
            // Styled attributes must be recycled, so recycle sits in finally and runs even if a
            // lookup throws.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomRangeBar, defStyleAttr, 0);
            try {
                mIsRangeBar = a.getBoolean(R.styleable.CustomRangeBar_rangeBar, true);
                barColor = a.getColor(R.styleable.CustomRangeBar_barColor, barColor);
                pinColor = a.getColor(R.styleable.CustomRangeBar_pinColor, pinColor);
            } finally {
                a.recycle();
            }
        }
        // Pixel sizes are computed once, here, from their dp values.
        mPinRadius = dp(10);
        mTickRadius = dp(2);
        mMinTickSpacing = dp(MIN_TICK_SPACING_DP);
        mDefaultWidth = (int) dp(250);
        mDefaultHeight = (int) dp(48);

        mBarPaint.setColor(barColor);
        mBarPaint.setStrokeWidth(dp(2));
        mBarPaint.setStrokeCap(Paint.Cap.ROUND);
        mTickPaint.setColor(barColor);
        mConnectingLinePaint.setColor(pinColor);
        mConnectingLinePaint.setStrokeWidth(dp(4));
        mConnectingLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mPinPaint.setColor(pinColor);

        mLeftIndex = 0;
        // The pins start at both ends of the default bar: 0 to 5 in steps of 1 gives 6 ticks, so
        // indices 0 and 5.
        mRightIndex = getTickCount() - 1;
    }

    //<editor-fold desc="Ticks">

    /**
     * Sets the tick interval back to 1.
     */
    public void setDefaultTickInterval() {
        setTickInterval(DEFAULT_TICK_INTERVAL);
    }

    /**
     * A zero or negative interval is ignored.
     */
    public void setTickInterval(float tickInterval) {
        // A zero or negative interval would give getTickCount an unbounded or negative count, so
        // it is refused.
        if (tickInterval > 0) {
            mTickInterval = tickInterval;
            onTicksChanged();
        }
    }

    public void setTickStart(float tickStart) {
        // Start and end are not checked against each other; an end below the start leaves a single
        // tick.
        mTickStart = tickStart;
        onTicksChanged();
    }

    public float getTickStart() {
        return mTickStart;
    }

    public void setTickEnd(float tickEnd) {
        mTickEnd = tickEnd;
        onTicksChanged();
    }

    public float getTickEnd() {
        return mTickEnd;
    }

    /**
     * Number of ticks, at least 1. For example, 0 to 500 in steps of 50 gives 11 ticks.
     */
    public int getTickCount() {
        // floor drops a partial last step: 0 to 10 in steps of 3 gives floor(3.33) + 1 = 4 ticks
        // (0, 3, 6, 9), so 10 itself is not a tick.
        double count = Math.floor((mTickEnd - mTickStart) / mTickInterval) + 1;
        if (count < 1) {
            return 1;
        }
        // Counts beyond the int range are capped at Integer.MAX_VALUE.
        return count > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) count;
    }

    private void onTicksChanged() {
        int last = getTickCount() - 1;
        // The left pin is clamped first so the right one can be held at or above it; pins 3 and 8
        // on a bar cut to 5 ticks become 3 and 4.
        mLeftIndex = clamp(mLeftIndex, 0, last);
        mRightIndex = clamp(mRightIndex, mLeftIndex, last);
        if (!mIsRangeBar) {
            mLeftIndex = 0;
        }
        invalidate();
    }
    //</editor-fold>

    //<editor-fold desc="Pins">

    public boolean isRangeBar() {
        return mIsRangeBar;
    }

    public int getLeftIndex() {
        return mLeftIndex;
    }

    public int getRightIndex() {
        return mRightIndex;
    }

    /**
     * Places the single pin of a seek bar. An index off the bar is moved to its nearest end.
     */
    public void setSeekPinByIndex(int pinIndex) {
        mLeftIndex = 0;
        // Example: on 11 ticks, index 15 becomes 10 and -2 becomes 0.
        mRightIndex = clamp(pinIndex, 0, getTickCount() - 1);
        invalidate();
        // The listener is called even when the index did not change.
        notifyListener();
    }

    /**
     * Places both pins. Indices off the bar are moved to its nearest end, and a left pin above the
     * right one is moved onto it.
     */
    public void setRangePinsByIndices(int leftPinIndex, int rightPinIndex) {
        int last = getTickCount() - 1;
        int right = clamp(rightPinIndex, 0, last);
        // The left pin is clamped against the already clamped right one, so (7, 3) becomes (3, 3).
        int left = clamp(leftPinIndex, 0, right);
        // A seek bar ignores the left index and keeps only the right.
        mLeftIndex = mIsRangeBar ? left : 0;
        mRightIndex = right;
        invalidate();
        notifyListener();
    }

    /**
     * Value of the tick at the index, as a whole number.
     */
    public String getPinValue(int index) {
        // Math.round makes fractional ticks whole: start 0, interval 0.5 and index 3 give 1.5,
        // reported as "2".
        return String.valueOf(Math.round(mTickStart + index * mTickInterval));
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        mListener = listener;
    }

    private void notifyListener() {
        if (mListener != null) {
            mListener.onRangeChangeListener(this, mLeftIndex, mRightIndex,
                    getPinValue(mLeftIndex), getPinValue(mRightIndex));
        }
    }
    //</editor-fold>

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (!enabled) {
            // Disabling ends any drag in progress, so no pin is drawn enlarged.
            mDraggedPin = PIN_NONE;
        }
        // Redrawn because onDraw dims everything while the bar is disabled.
        invalidate();
    }

    //<editor-fold desc="Touch">

    /**
     * A touch takes the nearest pin (the single pin of a seek bar) and moves it tick by tick while
     * the finger moves. The listener hears each new index.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar consumes no touches, so they go on to its parent.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The tick under the finger both chooses the pin and is its first position, so a
                // tap makes the pin jump there at once.
                int touchedIndex = getNearestIndex(event.getX());
                mDraggedPin = pickPin(touchedIndex, event.getX());
                ViewParent parent = getParent();
                if (parent != null) {
                    // The parent is asked not to intercept, so a scrolling container cannot take
                    // over a horizontal drag.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                movePinTo(touchedIndex);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDraggedPin != PIN_NONE) {
                    movePinTo(getNearestIndex(event.getX()));
                }
                // Every event is consumed while the bar is enabled, so the whole gesture stays
                // with this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDraggedPin = PIN_NONE;
                ViewParent releasedParent = getParent();
                if (releasedParent != null) {
                    releasedParent.requestDisallowInterceptTouchEvent(false);
                }
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private int pickPin(int touchedIndex, float x) {
        if (!mIsRangeBar) {
            // A seek bar has only the right pin to drag.
            return PIN_RIGHT;
        }
        float leftDistance = Math.abs(x - getTickX(mLeftIndex));
        float rightDistance = Math.abs(x - getTickX(mRightIndex));
        // Distances to the pins are measured in pixels; a touch exactly midway between two
        // separate pins also reaches the final return and takes the right pin.
        if (leftDistance < rightDistance) {
            return PIN_LEFT;
        }
        if (rightDistance < leftDistance) {
            return PIN_RIGHT;
        }
        // Both pins on the same tick: the side of the touch decides.
        return touchedIndex < mLeftIndex || x < getTickX(mLeftIndex) ? PIN_LEFT : PIN_RIGHT;
    }

    private void movePinTo(int index) {
        int newLeft = mLeftIndex;
        int newRight = mRightIndex;
        if (mDraggedPin == PIN_LEFT) {
            // Each pin stops at the other, so dragging one past the other parks it there instead
            // of swapping them.
            newLeft = Math.min(index, mRightIndex);
        } else if (mDraggedPin == PIN_RIGHT) {
            newRight = mIsRangeBar ? Math.max(index, mLeftIndex) : index;
        }
        // A move within the same tick neither redraws nor notifies, so the listener hears each new
        // index once.
        if (newLeft != mLeftIndex || newRight != mRightIndex) {
            mLeftIndex = newLeft;
            mRightIndex = newRight;
            invalidate();
            notifyListener();
        }
    }

    private int getNearestIndex(float x) {
        int last = getTickCount() - 1;
        float barWidth = getBarRight() - getBarLeft();
        // With a single tick, or before the view has a usable width, every touch maps to index 0.
        if (last == 0 || barWidth <= 0) {
            return 0;
        }
        // Example: a bar from 100 px to 400 px with 11 ticks, touched at x = 250, gives fraction
        // 0.5 and index round(5.0) = 5; an x before the bar clamps to 0.
        float fraction = (x - getBarLeft()) / barWidth;
        return clamp(Math.round(fraction * last), 0, last);
    }
    //</editor-fold>

    //<editor-fold desc="Drawing">

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is at least the pin's diameter plus the vertical padding.
        int minHeight = (int) (2 * mPinRadius) + getPaddingTop() + getPaddingBottom();
        // resolveSize uses the default width unless the parent's spec fixes or limits it.
        int width = resolveSize(mDefaultWidth, widthMeasureSpec);
        int height = resolveSize(Math.max(mDefaultHeight, minHeight), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A disabled bar draws at 100/255, roughly 40% opacity.
        int alpha = isEnabled() ? 255 : 100;
        mBarPaint.setAlpha(alpha);
        mTickPaint.setAlpha(alpha);
        mConnectingLinePaint.setAlpha(alpha);
        mPinPaint.setAlpha(alpha);

        float y = getBarY();
        float left = getBarLeft();
        float right = getBarRight();
        canvas.drawLine(left, y, right, y, mBarPaint);

        int tickCount = getTickCount();
        // Example: a 300 px bar with 101 ticks spaces them 3 px apart, less than 4 dp at any
        // density of 1 or more, so only the line is drawn.
        if (tickCount > 1 && (right - left) / (tickCount - 1) >= mMinTickSpacing) {
            for (int i = 0; i < tickCount; i++) {
                canvas.drawCircle(getTickX(i), y, mTickRadius, mTickPaint);
            }
        }

        // A seek bar fills from the start of the bar up to its pin.
        float leftPinX = mIsRangeBar ? getTickX(mLeftIndex) : left;
        float rightPinX = getTickX(mRightIndex);
        canvas.drawLine(leftPinX, y, rightPinX, y, mConnectingLinePaint);
        if (mIsRangeBar) {
            drawPin(canvas, leftPinX, y, mDraggedPin == PIN_LEFT);
        }
        drawPin(canvas, rightPinX, y, mDraggedPin == PIN_RIGHT);
    }

    private void drawPin(Canvas canvas, float x, float y, boolean pressed) {
        canvas.drawCircle(x, y, pressed ? mPinRadius * 1.3f : mPinRadius, mPinPaint);
    }

    private float getBarLeft() {
        // The bar is inset by the pressed pin's radius, so an enlarged pin at either end stays
        // inside the padding.
        return getPaddingLeft() + mPinRadius * 1.3f;
    }

    private float getBarRight() {
        return getWidth() - getPaddingRight() - mPinRadius * 1.3f;
    }

    private float getBarY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    private float getTickX(int index) {
        int last = getTickCount() - 1;
        // A single tick sits at the start of the bar, which also avoids dividing by zero below.
        if (last == 0) {
            return getBarLeft();
        }
        // The ticks split the bar into last equal gaps: on a bar from 0 to 300 px with 4 ticks,
        // index 2 sits at 200 px.
        return getBarLeft() + (getBarRight() - getBarLeft()) * index / last;
    }
    //</editor-fold>

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }
}

/*
 * Keeps one pull distance, in pixels the circle moves, that two input paths feed. Nested-scroll
 * callbacks add the list's upward scroll that the list could not use, and intercepted touches set
 * it from the finger's travel since ACTION_DOWN; both scale it by DRAG_RATE. On release,
 * finishPull either enters the refreshing state and calls the listener, or drops the pull. While
 * refreshing, both paths are switched off, so the host has to call setRefreshing(false) before
 * another pull can start. dispatchDraw paints the circle over the child from the same fields.
 */
package com.jalvobex.views.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh from the bottom: once its scrolling child (the results list) is at its end,
 * pulling further up shows a progress circle at the bottom; releasing it past the threshold starts
 * a refresh and notifies the listener. The circle stays until setRefreshing(false).
 * <p>
 * The pull is read from nested scrolling when the child supports it (RecyclerView), otherwise from
 * the touch events this layout intercepts.
 */
public class SwipeRefreshLayoutBottom extends FrameLayout implements NestedScrollingParent {

    /**
     * Notified when the user asks for a refresh by pulling up.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * Only this share of the finger's distance moves the circle, so the pull feels resistant.
     */
    private static final float DRAG_RATE = 0.5f;

    private OnRefreshListener mListener;
    private boolean mRefreshing;
    /**
     * Already scaled by DRAG_RATE; never negative, because movePull clamps it, and reset to 0 when
     * a pull ends or a refresh starts.
     */
    private float mPullDistance;
    /**
     * 64dp: the pull needed to start a refresh, and the height the circle stays raised to while
     * refreshing.
     */
    private float mRefreshThreshold;

    /**
     * True from onNestedScrollAccepted until onStopNestedScroll; the touch path stands down
     * meanwhile, so one gesture is not counted twice.
     */
    private boolean mNestedScrollInProgress;
    /**
     * Set once the finger has moved up past the touch slop; onInterceptTouchEvent then returns
     * true, and the rest of the gesture comes to onTouchEvent.
     */
    private boolean mIsBeingDragged;
    /**
     * The pull is measured from this Y, so moving the finger up gives a positive difference.
     */
    private float mInitialDownY;
    private final int mTouchSlop;

    /**
     * Never empty: it starts with black, and an empty list of colours is ignored, so mColors[0] in
     * dispatchDraw always exists.
     */
    private int[] mColors;
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcBounds = new RectF();
    private final float mCircleRadius;

    public SwipeRefreshLayoutBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshThreshold = dp(64);
        mCircleRadius = dp(20);
        mColors = new int[]{Color.BLACK};
        mCirclePaint.setColor(Color.WHITE);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(dp(3));
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        setWillNotDraw(false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * Colours of the progress circle, used in turn around it.
     */
    public void setColorSchemeResources(@ColorRes int... colorResIds) {
        // Null or empty keeps the previous colours, which keeps mColors non-empty.
        if (colorResIds == null || colorResIds.length == 0) {
            return;
        }
        int[] colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), colorResIds[i]);
        }
        mColors = colors;
        invalidate();
    }

    /**
     * Shows or hides the progress circle. The listener is not notified of a change made here.
     */
    public void setRefreshing(boolean refreshing) {
        // Turning refreshing off also drops any pull, so the circle is gone on the next draw.
        // Turning it on keeps mPullDistance, but drawing then uses the threshold height.
        mRefreshing = refreshing;
        if (!refreshing) {
            mPullDistance = 0;
        }
        invalidate();
    }

    //<editor-fold desc="Pull handling">

    private View getTarget() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean canTargetScrollDown() {
        View target = getTarget();
        // Direction 1 asks whether the child can still scroll toward its end. Only when it cannot
        // does a pull begin; a missing child counts as being at its end.
        return target != null && target.canScrollVertically(1);
    }

    private void movePull(float distance) {
        // Moving the finger back below its start point gives a negative value, which becomes 0, so
        // the circle simply hides.
        mPullDistance = Math.max(0, distance);
        invalidate();
    }

    private void finishPull() {
        // The !mRefreshing check stops a second onRefresh during a refresh. Example: at density 2
        // the threshold is 128px; a finger travel of 300px gives a pull of 150px, which is at
        // least 128, so a refresh starts. The pull is zeroed because drawing uses the threshold
        // while refreshing.
        if (mPullDistance >= mRefreshThreshold && !mRefreshing) {
            mRefreshing = true;
            mPullDistance = 0;
            invalidate();
            if (mListener != null) {
                mListener.onRefresh();
            }
        } else {
            mPullDistance = 0;
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // In any of these cases every event goes to the child: the layout is disabled, a refresh
        // is running, nested scrolling owns the pull, or the list can still scroll down.
        if (!isEnabled() || mRefreshing || mNestedScrollInProgress || canTargetScrollDown()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialDownY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only upward movement counts. Example: with a slop of 16px, down at y=500 and a
                // move to y=480 give 20 > 16, so dragging starts.
                if (!mIsBeingDragged && mInitialDownY - ev.getY() > mTouchSlop) {
                    mIsBeingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // There is no canTargetScrollDown check here: once the layout has intercepted, the rest of
        // the gesture must reach finishPull.
        if (!isEnabled() || mRefreshing || mNestedScrollInProgress) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true when no child took the down event keeps the gesture's later
                // events coming here.
                mInitialDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, including the slop distance. Example: down at 500,
                // now at 400, gives 100 * 0.5 = 50px of pull.
                movePull((mInitialDownY - ev.getY()) * DRAG_RATE);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                finishPull();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Only vertical nested scrolls are accepted, and none while disabled or refreshing.
        return isEnabled() && !mRefreshing
                && (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        mNestedScrollInProgress = true;
        // Each nested gesture starts from zero pull.
        mPullDistance = 0;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Scrolling back down while the circle is out first takes the circle back.
        if (dy < 0 && mPullDistance > 0) {
            // Turns the pull back into scroll units: a pull of 30px stands for 60px of scroll.
            // Example: with dy -20, the layout takes all 20 and the pull becomes (60 - 20) * 0.5 =
            // 20. With dy -80, it takes 60, the pull drops to 0, and the list scrolls the
            // remaining 20.
            float pull = mPullDistance / DRAG_RATE;
            if (-dy > pull) {
                consumed[1] = (int) -pull;
                movePull(0);
            } else {
                consumed[1] = dy;
                movePull((pull + dy) * DRAG_RATE);
            }
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // What the list could not scroll past its end becomes the pull.
        if (dyUnconsumed > 0 && !canTargetScrollDown()) {
            // Scaled like the touch path: 40px of scroll the list could not use adds 20px of pull.
            movePull(mPullDistance + dyUnconsumed * DRAG_RATE);
        }
    }

    @Override
    public void onStopNestedScroll(View target) {
        mNestedScrollInProgress = false;
        // Ordinary scrolls leave the pull at 0, so they do not go through finishPull.
        if (mPullDistance > 0) {
            finishPull();
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // Flings are left to the child in both callbacks.
        return false;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        // Reports the vertical axis only while a nested scroll is accepted.
        return mNestedScrollInProgress ? ViewCompat.SCROLL_AXIS_VERTICAL : ViewCompat.SCROLL_AXIS_NONE;
    }
    //</editor-fold>

    //<editor-fold desc="Drawing">

    /**
     * While pulling, the circle rises from the bottom edge and its arc grows with the pull. While
     * refreshing it stays raised with a full ring split among the scheme colours.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so the circle is painted over the list.
        super.dispatchDraw(canvas);
        if (!mRefreshing && mPullDistance <= 0) {
            return;
        }
        // The rise is capped at the threshold, so pulling further does not raise the circle more
        // than 64dp.
        float rise = mRefreshing ? mRefreshThreshold : Math.min(mPullDistance, mRefreshThreshold);
        float cx = getWidth() / 2f;
        // The centre starts one radius below the bottom edge, so the circle slides up into view.
        // Example: at density 2 with a height of 1000, a radius of 40 and a rise of 128, cy = 1000
        // - 128 + 40 = 912.
        float cy = getHeight() - rise + mCircleRadius;
        canvas.drawCircle(cx, cy, mCircleRadius, mCirclePaint);

        // The arc sits inside the circle, on a radius of 0.55 times the circle's radius.
        float inset = mCircleRadius * 0.45f;
        mArcBounds.set(cx - mCircleRadius + inset, cy - mCircleRadius + inset,
                cx + mCircleRadius - inset, cy + mCircleRadius - inset);
        if (mRefreshing) {
            // Example: with 3 colours the sweep is 120 degrees; each arc draws 96 degrees from the
            // top (-90), leaving 24-degree gaps.
            float sweep = 360f / mColors.length;
            for (int i = 0; i < mColors.length; i++) {
                mArcPaint.setColor(mColors[i]);
                canvas.drawArc(mArcBounds, -90 + i * sweep, sweep * 0.8f, false, mArcPaint);
            }
        } else {
            mArcPaint.setColor(mColors[0]);
            // Example: a pull of 32 out of 64 gives 0.5, which draws 165 degrees. The cap of 330
            // keeps the ring open while pulling.
            float progress = Math.min(1f, mPullDistance / mRefreshThreshold);
            canvas.drawArc(mArcBounds, -90, 330 * progress, false, mArcPaint);
        }
    }
    //</editor-fold>

    private float dp(float value) {
        // Converts dp to pixels with the display's density.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}

// Stand-in for the swipe layout library's SwipeLayout (library not served): a surface view that slides over bottom views.
package com.daimajia.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The last child is the surface; the children before it are bottom views lying under it. A bottom
 * view whose layout_gravity is left or start is shown by sliding the surface to the right (edge
 * Left); any other bottom view sits at the right and is shown by sliding the surface to the left
 * (edge Right). The surface is dragged sideways by touch, or moved with open() and close(), and
 * stops either closed or open by the width of the bottom view. Bottom views are invisible while
 * the surface covers them.
 */
public class SwipeLayout extends FrameLayout {

    public enum Status {
        Middle, Open, Close
    }

    /**
     * Only two edges here; the library's DragEdge also has Top and Bottom, for bottom views above
     * and below the surface.
     */
    public enum DragEdge {
        Left, Right
    }

    /**
     * Told about the surface's movement. Start events come when it leaves the closed or open
     * position, onOpen and onClose when it reaches one.
     */
    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        /**
         * The surface moved; the offsets are its position relative to the closed position.
         */
        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        /**
         * The finger let go of the surface, with this velocity in pixels per second.
         */
        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private static final int ANIMATION_DURATION_MS = 250;

    private final ViewDragHelper mDragHelper;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final List<SwipeListener> mSwipeListeners = new ArrayList<>();

    private boolean mLeftSwipeEnabled = true;
    private boolean mRightSwipeEnabled = true;
    private DragEdge mCurrentDragEdge = DragEdge.Right;
    /**
     * The surface's shift from its closed position: below 0 it shows the Right bottom view, above
     * 0 the Left one.
     */
    private int mOffset;
    /**
     * Where the surface rests when nothing moves it.
     */
    private boolean mOpen;
    private Status mLastStatus = Status.Close;
    private ValueAnimator mAnimator;
    private float mDownX;
    private float mDownY;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attributes go only to FrameLayout; the library's constructor also reads its own
     * attributes from them, such as the drag edge and show mode.
     */
    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
    }

    /*
     * Public API
     */

    public void addSwipeListener(SwipeListener listener) {
        mSwipeListeners.add(listener);
    }

    /**
     * Allows or forbids showing the bottom view at the left edge.
     */
    public void setLeftSwipeEnabled(boolean enabled) {
        mLeftSwipeEnabled = enabled;
    }

    /**
     * Allows or forbids showing the bottom view at the right edge.
     */
    public void setRightSwipeEnabled(boolean enabled) {
        mRightSwipeEnabled = enabled;
    }

    /**
     * The edge whose bottom view is shown, or was shown last.
     */
    public DragEdge getDragEdge() {
        return mCurrentDragEdge;
    }

    public Status getOpenStatus() {
        if (mOffset == 0) {
            return Status.Close;
        }
        return Math.abs(mOffset) == openDistance(mCurrentDragEdge) ? Status.Open : Status.Middle;
    }

    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /**
     * Shows the bottom view of the current edge, or of the other edge when the current one has
     * none or is disabled (Right is tried first). Without a usable bottom view nothing happens.
     * Before layout the layout opens as soon as it is laid out.
     */
    public void open(boolean smooth) {
        DragEdge edge = canOpen(mCurrentDragEdge) ? mCurrentDragEdge
                : canOpen(DragEdge.Right) ? DragEdge.Right
                : canOpen(DragEdge.Left) ? DragEdge.Left : null;
        if (edge == null) {
            return;
        }
        if (mOffset != 0 && edge != mCurrentDragEdge) {
            close(false);
        }
        mCurrentDragEdge = edge;
        moveTo(true, smooth);
    }

    /**
     * Slides the surface back over the bottom views.
     */
    public void close(boolean smooth) {
        moveTo(false, smooth);
    }

    /*
     * Movement
     */

    private void moveTo(boolean open, boolean smooth) {
        mOpen = open;
        int offset = open ? openOffset(mCurrentDragEdge) : 0;
        if (smooth && ViewCompat.isLaidOut(this)) {
            animateTo(offset);
        } else {
            cancelAnimation();
            setOffset(offset);
        }
    }

    private void animateTo(int offset) {
        cancelAnimation();
        if (offset == mOffset) {
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofInt(mOffset, offset);
        animator.setDuration(ANIMATION_DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator == animation) {
                    mAnimator = null;
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            ValueAnimator animator = mAnimator;
            mAnimator = null;
            animator.cancel();
        }
    }

    private void setOffset(int offset) {
        View surface = getSurfaceView();
        if (surface == null || offset == mOffset) {
            return;
        }
        surface.offsetLeftAndRight(offset - mOffset);
        mOffset = offset;
        offsetChanged(true);
    }

    private void offsetChanged(boolean moved) {
        if (mOffset < 0) {
            mCurrentDragEdge = DragEdge.Right;
        } else if (mOffset > 0) {
            mCurrentDragEdge = DragEdge.Left;
        }
        updateBottomViews();
        dispatchSwipeEvents(moved);
        invalidate();
    }

    private void dispatchSwipeEvents(boolean moved) {
        Status previous = mLastStatus;
        Status status = getOpenStatus();
        mLastStatus = status;
        List<SwipeListener> listeners = new ArrayList<>(mSwipeListeners);
        if (status != previous) {
            if (previous == Status.Close) {
                for (SwipeListener listener : listeners) {
                    listener.onStartOpen(this);
                }
            } else if (previous == Status.Open) {
                for (SwipeListener listener : listeners) {
                    listener.onStartClose(this);
                }
            }
        }
        View surface = getSurfaceView();
        if (moved && surface != null) {
            for (SwipeListener listener : listeners) {
                listener.onUpdate(this, surface.getLeft() - getPaddingLeft(), surface.getTop() - getPaddingTop());
            }
        }
        if (status != previous) {
            if (status == Status.Close) {
                for (SwipeListener listener : listeners) {
                    listener.onClose(this);
                }
            } else if (status == Status.Open) {
                for (SwipeListener listener : listeners) {
                    listener.onOpen(this);
                }
            }
        }
    }

    /*
     * Children
     */

    private View bottomView(DragEdge edge) {
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            if (edgeOf(child) == edge) {
                return child;
            }
        }
        return null;
    }

    private DragEdge edgeOf(View child) {
        int gravity = ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity;
        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        return horizontal == Gravity.LEFT ? DragEdge.Left : DragEdge.Right;
    }

    private boolean canOpen(DragEdge edge) {
        boolean enabled = edge == DragEdge.Left ? mLeftSwipeEnabled : mRightSwipeEnabled;
        View bottom = bottomView(edge);
        return enabled && bottom != null && bottom.getVisibility() != GONE;
    }

    /**
     * How far the surface slides to show the edge's bottom view; 0 when it cannot.
     */
    private int openDistance(DragEdge edge) {
        return canOpen(edge) ? bottomView(edge).getMeasuredWidth() : 0;
    }

    private int openOffset(DragEdge edge) {
        return edge == DragEdge.Left ? openDistance(edge) : -openDistance(edge);
    }

    private void updateBottomViews() {
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                boolean shown = mOffset != 0 && edgeOf(child) == mCurrentDragEdge;
                child.setVisibility(shown ? VISIBLE : INVISIBLE);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        // Bottom views stay pinned at their edge while the surface slides over them, as in the
        // library's LayDown mode; the library's default PullOut mode moves them in with the
        // surface.
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int childLeft = edgeOf(child) == DragEdge.Left ? getPaddingLeft() : getWidth() - getPaddingRight() - width;
            child.layout(childLeft, child.getTop(), childLeft + width, child.getTop() + child.getMeasuredHeight());
        }
        if (mDragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE && mAnimator == null) {
            mOffset = mOpen && canOpen(mCurrentDragEdge) ? openOffset(mCurrentDragEdge) : 0;
        }
        surface.offsetLeftAndRight(mOffset);
        offsetChanged(false);
    }

    /*
     * Touch
     */

    private boolean isSwipeEnabled() {
        return canOpen(DragEdge.Left) || canOpen(DragEdge.Right);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isSwipeEnabled()) {
            return false;
        }
        boolean intercept = mDragHelper.shouldInterceptTouchEvent(ev);
        if (intercept && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isSwipeEnabled()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a sideways drag keeps the list from scrolling.
                float dx = Math.abs(ev.getRawX() - mDownX);
                float dy = Math.abs(ev.getRawY() - mDownY);
                if (dx > mTouchSlop && dx > dy && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        mDragHelper.processTouchEvent(ev);
        return true;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            if (child != getSurfaceView() || !isSwipeEnabled()) {
                return false;
            }
            cancelAnimation();
            return true;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return Math.max(openDistance(DragEdge.Left), openDistance(DragEdge.Right));
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int closedLeft = child.getLeft() - mOffset;
            int offset = Math.max(-openDistance(DragEdge.Right), Math.min(openDistance(DragEdge.Left), left - closedLeft));
            return closedLeft + offset;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mOffset += dx;
            offsetChanged(true);
        }

        /**
         * Opens on a fling outwards or when more than half of the bottom view shows; closes
         * otherwise.
         */
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            for (SwipeListener listener : new ArrayList<>(mSwipeListeners)) {
                listener.onHandRelease(SwipeLayout.this, xvel, yvel);
            }
            if (mOffset == 0) {
                mOpen = false;
                return;
            }
            DragEdge edge = mOffset < 0 ? DragEdge.Right : DragEdge.Left;
            float outwardVelocity = edge == DragEdge.Right ? -xvel : xvel;
            boolean open = outwardVelocity > mMinFlingVelocity
                    || (outwardVelocity >= -mMinFlingVelocity && Math.abs(mOffset) * 2 > openDistance(edge));
            mOpen = open;
            animateTo(open ? openOffset(edge) : 0);
        }
    }
}

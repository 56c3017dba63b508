// Stand-in for the tap-target tutorial library's TapTargetView (served only on AndroidX): an overlay circling a view with a title and description.
package com.getkeepsafe.taptargetview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A full-screen overlay over the activity: a circle around the target view, a larger outer circle
 * and the title and description next to it. A tap inside the target circle calls
 * Listener.onTargetClick, a tap anywhere else Listener.onTargetCancel; by default both dismiss
 * the overlay.
 */
public class TapTargetView extends FrameLayout {

    /**
     * Told about taps on the overlay and about its dismissal.
     */
    public static class Listener {

        public void onTargetClick(TapTargetView view) {
            view.dismiss(true);
        }

        public void onTargetCancel(TapTargetView view) {
            view.dismiss(false);
        }

        /**
         * @param tappedTarget whether the overlay went because the target was tapped
         */
        public void onTargetDismissed(TapTargetView view, boolean tappedTarget) {
        }
    }

    private static final int TEXT_MARGIN_DP = 40;
    private static final int TEXT_GAP_DP = 16;
    private static final int DEFAULT_OUTER_CIRCLE_COLOR = 0xF0303030;
    private static final int DIM_ALPHA = 0x4D;

    private final ViewGroup mParent;
    private final TapTarget mTarget;
    private final Listener mListener;
    private final LinearLayout mTextBlock;
    private final Paint mDimPaint = new Paint();
    private final Paint mOuterCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTargetCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final boolean mDim;
    private final int mTargetRadius;
    private final int mTextGap;
    private int mTargetX;
    private int mTargetY;
    private int mOuterRadius;
    private boolean mDismissed;

    public static TapTargetView showFor(Activity activity, TapTarget target) {
        return showFor(activity, target, null);
    }

    public static TapTargetView showFor(Activity activity, TapTarget target, Listener listener) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        TapTargetView view = new TapTargetView(activity, decor, target, listener);
        // The overlay shows at full size at once, unlike the library, which expands it with an
        // animation and pulses the target circle.
        decor.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * @param parent the view group the overlay is added to, and removed from when dismissed
     */
    public TapTargetView(Context context, ViewGroup parent, TapTarget target, Listener listener) {
        super(context);
        mParent = parent;
        mTarget = target;
        mListener = listener != null ? listener : new Listener();
        mTargetRadius = dp(target.targetRadiusDp);
        mTextGap = dp(TEXT_GAP_DP);

        mDim = target.dimColorRes != 0;
        if (mDim) {
            int dim = ContextCompat.getColor(context, target.dimColorRes);
            mDimPaint.setColor((dim & 0x00FFFFFF) | (DIM_ALPHA << 24));
        }
        mOuterCirclePaint.setColor(target.outerCircleColorRes != 0
                ? ContextCompat.getColor(context, target.outerCircleColorRes) : DEFAULT_OUTER_CIRCLE_COLOR);
        if (target.transparentTarget) {
            mTargetCirclePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            mTargetCirclePaint.setColor(target.targetCircleColorRes != 0
                    ? ContextCompat.getColor(context, target.targetCircleColorRes) : Color.WHITE);
        }

        mTextBlock = new LinearLayout(context);
        mTextBlock.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(target.title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(titleView, target.titleTextDimenRes, 20);
        mTextBlock.addView(titleView);
        if (target.description != null) {
            TextView descriptionView = new TextView(context);
            descriptionView.setText(target.description);
            descriptionView.setTextColor(target.descriptionTextColorRes != 0
                    ? ContextCompat.getColor(context, target.descriptionTextColorRes) : Color.WHITE);
            descriptionView.setAlpha(target.descriptionTextAlpha);
            setTextSize(descriptionView, target.descriptionTextDimenRes, 18);
            mTextBlock.addView(descriptionView);
        }
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = dp(TEXT_MARGIN_DP);
        params.rightMargin = dp(TEXT_MARGIN_DP);
        addView(mTextBlock, params);
        setWillNotDraw(false);
    }

    private void setTextSize(TextView view, int dimenRes, int defaultSp) {
        if (dimenRes != 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(dimenRes));
        } else {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultSp);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /**
     * Takes the overlay off the screen and tells the listener. Later calls do nothing.
     *
     * @param tappedTarget whether the user tapped the target
     */
    public void dismiss(boolean tappedTarget) {
        if (mDismissed) {
            return;
        }
        mDismissed = true;
        // The overlay is removed at once here, unlike the library, which animates it out before
        // removing it.
        mParent.removeView(this);
        mListener.onTargetDismissed(this, tappedTarget);
    }

    /**
     * Puts the text below the target when the target is in the upper half, above it otherwise,
     * and makes the outer circle reach round the text.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View targetView = mTarget.targetView();
        if (targetView != null) {
            int[] target = new int[2];
            int[] own = new int[2];
            targetView.getLocationInWindow(target);
            getLocationInWindow(own);
            mTargetX = target[0] - own[0] + targetView.getWidth() / 2;
            mTargetY = target[1] - own[1] + targetView.getHeight() / 2;
        } else {
            mTargetX = getWidth() / 2;
            mTargetY = getHeight() / 2;
        }
        int textWidth = mTextBlock.getMeasuredWidth();
        int textHeight = mTextBlock.getMeasuredHeight();
        int textLeft = mTextBlock.getLeft();
        int textTop = mTargetY < getHeight() / 2
                ? mTargetY + mTargetRadius + mTextGap
                : mTargetY - mTargetRadius - mTextGap - textHeight;
        mTextBlock.layout(textLeft, textTop, textLeft + textWidth, textTop + textHeight);

        int farthest = 0;
        int[] xs = {textLeft, textLeft + textWidth};
        int[] ys = {textTop, textTop + textHeight};
        for (int x : xs) {
            for (int y : ys) {
                farthest = Math.max(farthest, (int) Math.hypot(x - mTargetX, y - mTargetY));
            }
        }
        mOuterRadius = Math.max(farthest + mTextGap, mTargetRadius * 2);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        if (mDim) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), mDimPaint);
        }
        canvas.drawCircle(mTargetX, mTargetY, mOuterRadius, mOuterCirclePaint);
        canvas.drawCircle(mTargetX, mTargetY, mTargetRadius, mTargetCirclePaint);
        canvas.restoreToCount(saved);
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !mDismissed) {
            double distance = Math.hypot(event.getX() - mTargetX, event.getY() - mTargetY);
            if (distance <= mTargetRadius) {
                mListener.onTargetClick(this);
            } else {
                // A tap inside the outer circle also cancels here, unlike the library, which calls
                // onOuterCircleClick for such taps and cancels only outside the outer circle.
                mListener.onTargetCancel(this);
            }
        }
        return true;
    }
}

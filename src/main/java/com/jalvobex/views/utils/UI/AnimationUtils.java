/*
 * Static helpers that move views with legacy view Animations, sharing a 300 ms default and the
 * canAnimate check. Height animations set layoutParams.height on each frame and call
 * requestLayout, because the Animation alone only changes drawing. expand measures its target
 * height before starting. collapse records the measured height and the original height parameter,
 * then restores the parameter at the end. Each call keeps only its own captured values and
 * listeners, and all of it must run on the UI thread like any view change.
 */
package com.jalvobex.views.utils.UI;

import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.animation.Transformation;

/**
 * View animations shared by the screens: fades, height expand and collapse, a drop down, a panel
 * swap and a half turn. Expanded views end with their fixed layout height, else a wrap_content
 * height; collapsed views end GONE with their original height parameter back, so showing them
 * again restores their size.
 * A view that is not on screen (not attached, or not shown) cannot run an animation, so it gets
 * the end state at once and a collapse listener hears start and end straight away.
 */
public class AnimationUtils {

    private static final int DEFAULT_DURATION = 300;

    private AnimationUtils() {
    }

    /**
     * Shows the view fading from transparent.
     */
    public static void fadeIn(View view) {
        // The view is made visible first because an AlphaAnimation only changes how a shown view
        // is drawn. fillAfter is left off, so the view ends at full opacity.
        view.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(DEFAULT_DURATION);
        view.startAnimation(animation);
    }

    /**
     * Fades the view out, then sets it GONE.
     */
    public static void fadeOut(final View view) {
        if (!canAnimate(view)) {
            view.setVisibility(View.GONE);
            return;
        }
        // Visibility turns GONE only in onAnimationEnd. Until then the view keeps its space and
        // stays VISIBLE for touches.
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(DEFAULT_DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    public static void expand(View view) {
        expand(view, DEFAULT_DURATION);
    }

    /**
     * Grows the view from 0 to its fixed layout height, else to its wrap_content height within its
     * parent's width.
     */
    public static void expand(final View view, int durationMillis) {
        // Only a positive, fixed pixel height is kept as the end state. 0, MATCH_PARENT (-1) and
        // WRAP_CONTENT (-2) all end as WRAP_CONTENT.
        final int endHeight = view.getLayoutParams().height > 0 ? view.getLayoutParams().height : ViewGroup.LayoutParams.WRAP_CONTENT;
        if (!canAnimate(view)) {
            view.getLayoutParams().height = endHeight;
            view.setVisibility(View.VISIBLE);
            view.requestLayout();
            return;
        }
        // WRAP_CONTENT (-2) cannot be scaled per frame, so for it the pixel height to grow toward
        // is measured before the first frame.
        final int targetHeight = endHeight > 0 ? endHeight : measureWrapContentHeight(view);
        // The view enters layout at 1 px and visible before any frame runs, so it grows from its
        // top edge instead of showing at full size first.
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        view.requestLayout();

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // With a target of 200 and interpolatedTime 0.25, a frame sets 50, and Math.max
                // keeps it at least 1 px. The last frame sets endHeight itself, so a wrap_content
                // view stays WRAP_CONTENT and can resize later.
                view.getLayoutParams().height = interpolatedTime == 1
                        ? endHeight
                        : Math.max(1, (int) (targetHeight * interpolatedTime));
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(durationMillis);
        view.startAnimation(animation);
    }

    /**
     * Same as expand, with the default duration.
     */
    public static void expandView(View view) {
        expand(view, DEFAULT_DURATION);
    }

    public static void collapse(View view) {
        collapse(view, null, DEFAULT_DURATION);
    }

    public static void collapse(View view, Animation.AnimationListener listener) {
        collapse(view, listener, DEFAULT_DURATION);
    }

    /**
     * Shrinks the view to 0 and sets it GONE. The listener, if any, hears the animation start and
     * end; at its end the view is already GONE.
     */
    public static void collapse(final View view, final Animation.AnimationListener listener, int durationMillis) {
        // A view that is already INVISIBLE or GONE also skips the animation. The listener gets an
        // AlphaAnimation that changes nothing, so callers that act in onAnimationEnd still run.
        if (!canAnimate(view) || view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.GONE);
            if (listener != null) {
                Animation skipped = new AlphaAnimation(1f, 1f);
                listener.onAnimationStart(skipped);
                listener.onAnimationEnd(skipped);
            }
            return;
        }
        // Captured before the first frame: with 300 px and interpolatedTime 0.5, a frame sets 150.
        // The original parameter, such as WRAP_CONTENT, is saved to be put back after GONE.
        final int initialHeight = view.getMeasuredHeight();
        final int originalHeightParam = view.getLayoutParams().height;

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The frame at 1 is skipped, so the parameter never gets set to 0. onAnimationEnd
                // hides the view and puts the original parameter back instead.
                if (interpolatedTime < 1) {
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE is set before the height comes back, so the restored size never shows for a
                // frame. The caller's listener then sees the final state.
                view.setVisibility(View.GONE);
                view.getLayoutParams().height = originalHeightParam;
                view.requestLayout();
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (listener != null) {
                    listener.onAnimationRepeat(animation);
                }
            }
        });
        animation.setDuration(durationMillis);
        view.startAnimation(animation);
    }

    /**
     * Shows the view sliding down from above its place while fading in.
     */
    public static void dropDown(View view) {
        view.setVisibility(View.VISIBLE);
        // The slide distance is the view's height: at 80 px it starts 80 px above and moves to 0
        // while fading in. A view not yet laid out (height 0) is measured against its parent's
        // width instead.
        int height = view.getHeight() > 0 ? view.getHeight() : measureWrapContentHeight(view);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(0, 0, -height, 0));
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.setDuration(DEFAULT_DURATION);
        view.startAnimation(set);
    }

    /**
     * Swaps two panels in the same place: the shown one leaves to the left and the next one comes
     * in from the right.
     */
    public static void animateLeftToRight(final View from, View to) {
        // Only from is checked. When it cannot animate, the two panels swap at once.
        if (!canAnimate(from)) {
            from.setVisibility(View.GONE);
            to.setVisibility(View.VISIBLE);
            return;
        }
        // Both panels move by from's width, from going from 0 to -width and to going from width to
        // 0, so they travel side by side. If from has width 0, neither moves.
        int width = from.getWidth();
        TranslateAnimation out = new TranslateAnimation(0, -width, 0, 0);
        out.setDuration(DEFAULT_DURATION);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                from.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        from.startAnimation(out);

        to.setVisibility(View.VISIBLE);
        TranslateAnimation in = new TranslateAnimation(width, 0, 0, 0);
        in.setDuration(DEFAULT_DURATION);
        to.startAnimation(in);
    }

    /**
     * Turns the view to the given angle, e.g. 180 to point an arrow up and 0 to point it down.
     */
    public static void animateView180degrees(View view, int degrees) {
        // The rotation is absolute, not added, so calling with 180 twice stays at 180. Unlike the
        // Animation-based helpers, the angle stays after the animation ends.
        view.animate().rotation(degrees).setDuration(DEFAULT_DURATION).start();
    }

    /**
     * Only a view in a window, under a shown parent, is drawn, and only drawing runs an animation.
     */
    private static boolean canAnimate(View view) {
        if (!ViewCompat.isAttachedToWindow(view)) {
            return false;
        }
        // A parent that is not a View, as at the root of a window, counts as shown.
        View parent = view.getParent() instanceof View ? (View) view.getParent() : null;
        return parent == null || parent.isShown();
    }

    private static int measureWrapContentHeight(View view) {
        View parent = view.getParent() instanceof View ? (View) view.getParent() : null;
        // Measuring at the parent's inner width (400 px with 16 px padding each side gives 368)
        // makes wrapping text get the height it will have on screen. Without a laid-out parent,
        // UNSPECIFIED lets the content take its natural width.
        int parentWidth = parent != null ? parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight() : 0;
        int widthSpec = parentWidth > 0
                ? View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // An UNSPECIFIED height spec lets the view report its full content height without a cap.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        return view.getMeasuredHeight();
    }
}

// Stand-in for the RecyclerView animators library's SlideInLeftAnimator (served only on AndroidX): rows slide in from and out to the left.
package jp.wasabeef.recyclerview.animators;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Added rows slide in from the left edge and removed rows slide out to it; moves and changes
 * animate as in DefaultItemAnimator. Additions start once the removals have had their time.
 */
public class SlideInLeftAnimator extends DefaultItemAnimator {

    private final List<RecyclerView.ViewHolder> mPendingRemovals = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> mPendingAdditions = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> mRunningRemovals = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> mRunningAdditions = new ArrayList<>();

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        mPendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        // The start offset is the larger of the root view's width and the row's right edge, while
        // the library's animator uses only the root view's width.
        holder.itemView.setTranslationX(-offscreenDistance(holder));
        mPendingAdditions.add(holder);
        return true;
    }

    private static float offscreenDistance(RecyclerView.ViewHolder holder) {
        View root = holder.itemView.getRootView();
        return Math.max(root.getWidth(), holder.itemView.getRight());
    }

    @Override
    public void runPendingAnimations() {
        super.runPendingAnimations();
        // Additions wait only for the removals here. Moves and changes start at once from the
        // superclass, which never sees the removals. The library's animator starts moves and
        // changes after the removals, and delays additions by the remove time plus the longer of
        // the move and change times.
        long additionDelay = mPendingRemovals.isEmpty() ? 0 : getRemoveDuration();
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mPendingRemovals)) {
            slideOut(holder);
        }
        mPendingRemovals.clear();
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mPendingAdditions)) {
            slideIn(holder, additionDelay);
        }
        mPendingAdditions.clear();
    }

    private void slideOut(final RecyclerView.ViewHolder holder) {
        mRunningRemovals.add(holder);
        dispatchRemoveStarting(holder);
        holder.itemView.animate()
                .translationX(-offscreenDistance(holder))
                .setDuration(getRemoveDuration())
                .setStartDelay(0)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        holder.itemView.animate().setListener(null);
                        holder.itemView.setTranslationX(0);
                        if (mRunningRemovals.remove(holder)) {
                            dispatchRemoveFinished(holder);
                            finishIfDone();
                        }
                    }
                })
                .start();
    }

    private void slideIn(final RecyclerView.ViewHolder holder, long delay) {
        mRunningAdditions.add(holder);
        dispatchAddStarting(holder);
        holder.itemView.animate()
                .translationX(0)
                .setDuration(getAddDuration())
                .setStartDelay(delay)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        holder.itemView.animate().setListener(null);
                        holder.itemView.setTranslationX(0);
                        if (mRunningAdditions.remove(holder)) {
                            dispatchAddFinished(holder);
                            finishIfDone();
                        }
                    }
                })
                .start();
    }

    private void finishIfDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        cancelRunning(holder);
        if (mPendingRemovals.remove(holder)) {
            dispatchRemoveFinished(holder);
        }
        if (mPendingAdditions.remove(holder)) {
            holder.itemView.setTranslationX(0);
            dispatchAddFinished(holder);
        }
        super.endAnimation(holder);
    }

    @Override
    public void endAnimations() {
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mPendingRemovals)) {
            mPendingRemovals.remove(holder);
            dispatchRemoveFinished(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mPendingAdditions)) {
            mPendingAdditions.remove(holder);
            holder.itemView.setTranslationX(0);
            dispatchAddFinished(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mRunningRemovals)) {
            cancelRunning(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mRunningAdditions)) {
            cancelRunning(holder);
        }
        super.endAnimations();
    }

    /**
     * Stops the holder's slide, if any, and reports it finished.
     */
    private void cancelRunning(RecyclerView.ViewHolder holder) {
        if (!mRunningRemovals.contains(holder) && !mRunningAdditions.contains(holder)) {
            return;
        }
        holder.itemView.animate().cancel();
        // The end listener normally reports it; this covers an animation that never started.
        holder.itemView.setTranslationX(0);
        if (mRunningRemovals.remove(holder)) {
            dispatchRemoveFinished(holder);
        }
        if (mRunningAdditions.remove(holder)) {
            dispatchAddFinished(holder);
        }
    }

    @Override
    public boolean isRunning() {
        return super.isRunning()
                || !mPendingRemovals.isEmpty() || !mPendingAdditions.isEmpty()
                || !mRunningRemovals.isEmpty() || !mRunningAdditions.isEmpty();
    }
}

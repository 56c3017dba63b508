// Stand-in for the tap-target tutorial library's TapTargetSequence (served only on AndroidX): shows tutorials one after another.
package com.getkeepsafe.taptargetview;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Shows its targets in order: tapping a target goes on to the next one, tapping elsewhere ends
 * the sequence.
 */
public class TapTargetSequence {

    private final Activity mActivity;
    private final Queue<TapTarget> mTargets = new LinkedList<>();
    private boolean mActive;

    public TapTargetSequence(Activity activity) {
        mActivity = activity;
    }

    public TapTargetSequence targets(List<TapTarget> targets) {
        mTargets.addAll(targets);
        return this;
    }

    /**
     * Shows the first target. Does nothing while the sequence is already showing or when it has
     * no targets left.
     */
    public void start() {
        if (mActive) {
            return;
        }
        mActive = true;
        showNext();
    }

    private void showNext() {
        TapTarget target = mTargets.poll();
        if (target == null) {
            mActive = false;
            return;
        }
        TapTargetView.showFor(mActivity, target, new TapTargetView.Listener() {
            @Override
            public void onTargetClick(TapTargetView view) {
                super.onTargetClick(view);
                showNext();
            }

            @Override
            public void onTargetCancel(TapTargetView view) {
                super.onTargetCancel(view);
                mTargets.clear();
                mActive = false;
            }
        });
    }
}

/*
 * Plays a one-time swipe hint on a list: after a delay it checks that the first row is laid out,
 * marks the preference key as done, runs the caller's open action, then runs the close action
 * after a second delay. The flag is written before the row opens, so the hint counts as shown even
 * if the close step never runs. Both delayed steps check again that the activity is not finishing,
 * because they run on the view's message queue after this method has returned.
 */
package com.jalvobex.views.utils.UI;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.jalvobex.views.utils.PreferencesManager;

/**
 * Shows once, as a hint, that the rows of a list can be swiped: a moment after the list is shown
 * the first row is opened, and closed again shortly after. The preference key records that the
 * hint was shown, so it never repeats.
 */
public class AutoSwipeUtils {

    /**
     * Wait after the rows are shown before opening the first one.
     */
    private static final long OPEN_DELAY_MILLIS = 1000;

    /**
     * How long the first row stays open.
     */
    private static final long OPEN_TIME_MILLIS = 1200;

    private AutoSwipeUtils() {
    }

    /**
     * Does nothing once the hint was shown for prefKey. The hint counts as shown only when the
     * first row is on screen at the time it runs; otherwise a later call tries again.
     */
    public static void autoSwipeFirstItem(final Activity activity, final RecyclerView recyclerView, final String prefKey,
                                          final Runnable openFirstItem, final Runnable closeFirstItem) {
        // Sets up the preferences singleton with this activity before the flag is read through
        // getInstance.
        PreferencesManager.initializeInstance(activity);
        if (PreferencesManager.getInstance().getBoolean(prefKey)) {
            return;
        }
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag is read again after the delay because two calls in quick succession can
                // both post this runnable; only the first to run gets past this check.
                if (activity.isFinishing() || PreferencesManager.getInstance().getBoolean(prefKey)) {
                    return;
                }
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Position 0 has no view yet when the adapter is empty or the list is not laid
                // out, so an empty list never records the hint.
                if (layoutManager == null || layoutManager.findViewByPosition(0) == null) {
                    return;
                }
                PreferencesManager.getInstance().setBoolean(prefKey, true);
                openFirstItem.run();
                // Posted on the same view, so the close runs about 1200 ms after the open, or
                // about 2200 ms after the first call.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!activity.isFinishing()) {
                            closeFirstItem.run();
                        }
                    }
                }, OPEN_TIME_MILLIS);
            }
        }, OPEN_DELAY_MILLIS);
    }
}

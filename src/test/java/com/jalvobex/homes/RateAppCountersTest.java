/*
 * Checks the daily bookkeeping done when the splash screen starts. The counters are set so that
 * only the day count falls short, and a start one day after the last one raises the day count and
 * clears the asks, so the presenter is willing to ask. After one ask is recorded, a second start
 * on the same day leaves the day count alone, and the presenter declines.
 */
package com.jalvobex.homes;

import com.jalvobex.homes.mvp.presenters.RateAppPresenter;
import com.jalvobex.homes.views.activities.SearchActivity;
import com.jalvobex.homes.views.activities.SplashActivity;
import com.jalvobex.homes.views.application.HomesApplication;
import com.jalvobex.views.utils.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The first start of a day counts one more day the app was opened and resets the day's
 * rating asks, which lets the rating prompt show (limits from the server's configuration: two
 * days, three searches, one favorite, one ask a day); a second start that day changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class RateAppCountersTest {

    @Test
    public void theFirstStartOfADayUpdatesTheRatingCounters() throws Exception {
        HomesApp.startServer();
        PreferencesManager preferences = PreferencesManager.getInstance();
        preferences.setIntValue("number_of_searches_pref", 3);
        preferences.setIntValue("favorites_added_pref", 1);
        preferences.setIntValue("days_app_opened_pref", 1);
        preferences.setIntValue("number_of_times_rate_app_asked", 1);
        // The last opening is set exactly 24 hours back, so this start counts as a new day.
        preferences.setLongValue("last_time_opened_time_stamp", System.currentTimeMillis() - 24 * 3600 * 1000L);

        // setup runs the splash screen through its lifecycle, and nextStarted waits for the home
        // it launches; the assertions rely on the counters being written by then.
        Robolectric.buildActivity(SplashActivity.class).setup();
        HomesApp.nextStarted(SearchActivity.class.getName());
        assertEquals(2, preferences.getIntValue("days_app_opened_pref"));
        assertEquals(0, preferences.getIntValue("number_of_times_rate_app_asked"));
        // Built with a null view and only the app's components, since only its counter checks are
        // called.
        RateAppPresenter rateApp = new RateAppPresenter(null, HomesApplication.getBaseComponent(RuntimeEnvironment.getApplication()),
                HomesApplication.getComponent(RuntimeEnvironment.getApplication()));
        assertTrue(rateApp.shouldShowRateApp(RuntimeEnvironment.getApplication()));

        // Records one ask for today; because the second start on the same day doesn't reset it,
        // this one ask alone must turn the prompt off.
        rateApp.incrementTimesAskedForRating(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(SplashActivity.class).setup();
        HomesApp.nextStarted(SearchActivity.class.getName());
        assertEquals(2, preferences.getIntValue("days_app_opened_pref"));
        assertFalse(rateApp.shouldShowRateApp(RuntimeEnvironment.getApplication()));
    }
}

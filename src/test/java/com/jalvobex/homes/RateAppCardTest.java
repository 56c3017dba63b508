/*
 * Drives the rating card in the results list from start to end. The counters are written to the
 * preferences after the app starts, the results are opened, and the card's two steps are clicked
 * through. The store intent is read from the results screen's shadow. A second results screen,
 * opened from a new home, checks that the card stays hidden once rated.
 */
package com.jalvobex.homes;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jalvobex.homes.views.activities.ListingResultsActivity;
import com.jalvobex.homes.views.activities.SearchActivity;
import com.jalvobex.views.utils.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static com.jalvobex.homes.ResultsApp.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Once the user has searched, saved a favorite and come back on another day, the results
 * ask at the row the configuration says whether the app is liked; "yes" and "rate now" open the
 * app's store page, and the card is not shown again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RateAppCardTest {

    @Test
    public void likedAppIsRatedOnceFromTheCard() throws Exception {
        SearchActivity home = HomesApp.startApp();
        // What the app counted so far: two searches, one favorite, two days opened.
        PreferencesManager.getInstance().setIntValue("number_of_searches_pref", 2);
        PreferencesManager.getInstance().setIntValue("favorites_added_pref", 1);
        PreferencesManager.getInstance().setIntValue("days_app_opened_pref", 2);
        ListingResultsActivity results = ResultsApp.openResults(home);

        // Every row carries the rating layout, but only one row shows it; checking position 3 as
        // well proves that the card sits at position 4 and not from position 4 on.
        View card = row(results, 4).findViewById(R.id.app_rating_layout);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(View.GONE, row(results, 3).findViewById(R.id.app_rating_layout).getVisibility());
        assertEquals("Do you like Homes?", ((TextView) card.findViewById(R.id.textview_rate_title)).getText().toString());

        // One second of looper time lets the work posted by the click run before the second step's
        // visibility is read.
        card.findViewById(R.id.yes_like_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, card.findViewById(R.id.rate_jalvobex_layout).getVisibility());
        card.findViewById(R.id.rate_app_now_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // getNextStartedActivity pops the intent that the rate-now click started: a view of a
        // market: URI built from the app's own package id.
        Intent store = shadowOf(results).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + results.getPackageName(), store.getDataString());
        // Row 4 is looked up anew rather than reusing card, so the check is on whatever view holds
        // that position now.
        assertEquals(View.GONE, row(results, 4).findViewById(R.id.app_rating_layout).getVisibility());

        // A new home and a new results screen: the card must stay hidden, so its dismissal
        // outlives the activity that recorded it.
        ListingResultsActivity later = ResultsApp.openResults(HomesApp.openHome());
        assertEquals(View.GONE, row(later, 4).findViewById(R.id.app_rating_layout).getVisibility());
    }
}

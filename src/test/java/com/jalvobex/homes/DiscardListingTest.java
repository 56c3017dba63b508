/*
 * Drives the results screen through discarding a listing, undoing it, and discarding it again. The
 * discard helper swipes a row open and clicks its discard button, and the title helper reads a
 * row's title so rows can be compared before and after. The test checks the row count, the
 * subtitle and the snackbar after the first discard, then uses the snackbar's undo. After the
 * second discard it sorts the results again and checks that the discarded title is in none of the
 * rows.
 */
package com.jalvobex.homes;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.jalvobex.homes.views.activities.ListingResultsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static com.jalvobex.homes.HomesApp.idleUntil;
import static com.jalvobex.homes.ResultsApp.row;
import static com.jalvobex.homes.ResultsApp.rows;
import static com.jalvobex.homes.ResultsApp.subtitle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * A row swiped open is discarded with its button; the subtitle counts it and the snackbar
 * brings it back. A listing discarded stays out of the next results.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DiscardListingTest {

    @Test
    public void discardedRowLeavesIsCountedAndComesBackWithUndo() throws Exception {
        // Starts a new server and app, then opens the results; the assertions below take five
        // listings as the starting count.
        ListingResultsActivity results = ResultsApp.openResults(HomesApp.startApp());
        String first = title(results, 0);
        discard(results, 0);
        // Five rows before the discard leave four. The new first title differs because the
        // discarded row held position 0.
        assertEquals(4, rows(results).getAdapter().getItemCount());
        assertFalse(first.equals(title(results, 0)));
        // The total stays at five; the discard shows only as the count in parentheses.
        assertEquals("5 listings in all locations (1 discarded)", subtitle(results));

        View snackbar = results.findViewById(R.id.snackbar_text);
        assertEquals(results.getString(R.string.text_listing_dismissed), ((TextView) snackbar).getText().toString());
        results.findViewById(R.id.snackbar_action).performClick();
        // The undo lands after later looper work, so the fifth row is waited for rather than
        // asserted right after the click.
        idleUntil(() -> rows(results).getAdapter().getItemCount() == 5);
        assertEquals(first, title(results, 0));
        assertEquals("5 listings in all locations", subtitle(results));

        // Discarded for good: sorted again, the results leave it out.
        discard(results, 0);
        // Opens the sort options; choosing one loads the results again, which shows whether the
        // discard outlasts a reload.
        HomesApp.click(results, R.id.linearlayout_buttontoolbar_sort);
        ((ViewGroup) results.findViewById(R.id.linearlayout_listingresults_sortoptions)).getChildAt(2).performClick();
        // Moves the main looper clock on by a second, so work the sort posted with a delay runs
        // before the wait below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the reload the subtitle has no discard note and only four rows are listed; both
        // are waited on together, since they can be updated at different times.
        idleUntil(() -> "5 listings in all locations".equals(subtitle(results)) && rows(results).getAdapter().getItemCount() == 4);
        // Every remaining row is checked, not only the first, because the new order can put the
        // discarded title anywhere.
        for (int i = 0; i < 4; i++) {
            assertFalse(first.equals(title(results, i)));
        }
    }

    /**
     * The user swipes the row open and taps its discard button.
     */
    private static void discard(ListingResultsActivity results, int position) {
        // The row is opened without animation, so its discard button is laid out at once for the
        // click.
        View row = row(results, position);
        ((SwipeLayout) row.findViewById(R.id.swipe)).open(false);
        row.findViewById(R.id.swipe_discard_view).performClick();
        // Runs the work the click posted, so the adapter removal and the snackbar are in place
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the title of the row that ResultsApp.row returns for this adapter position.
     */
    private static String title(ListingResultsActivity results, int position) {
        return ((TextView) row(results, position).findViewById(R.id.textview_listingitem_title)).getText().toString();
    }
}

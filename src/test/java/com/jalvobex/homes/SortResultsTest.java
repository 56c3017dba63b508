/*
 * Opens the results of the home's search, checks the first title in the default order, then opens
 * the sort options from the toolbar and picks the second option. The options panel is read as a
 * LinearLayout whose children are the orders' TextViews in configuration order. After the pick,
 * the test runs delayed main-looper work and polls until the new first row arrives, then checks
 * that the panel closed and that the rows follow the new order.
 */
package com.jalvobex.homes;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvobex.homes.views.activities.ListingResultsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static com.jalvobex.homes.HomesApp.idleUntil;
import static com.jalvobex.homes.ResultsApp.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sort button lists the orders of the configuration; picking one searches again in that
 * order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SortResultsTest {

    @Test
    public void pickedOrderSortsTheResults() throws Exception {
        ListingResultsActivity results = ResultsApp.openResults(HomesApp.startApp());
        assertEquals("Penthouse with roof terrace near Camden Lock", title(results, 0));

        HomesApp.click(results, R.id.linearlayout_buttontoolbar_sort);
        LinearLayout options = (LinearLayout) results.findViewById(R.id.linearlayout_listingresults_sortoptions);
        assertEquals(View.VISIBLE, options.getVisibility());
        // Five orders come from the configuration; child 0 is the default order and child 1 the
        // cheapest-first one.
        assertEquals(5, options.getChildCount());
        assertEquals("Most relevant", ((TextView) options.getChildAt(0)).getText().toString());
        TextView cheapestFirst = (TextView) options.getChildAt(1);
        assertEquals("Cheapest first", cheapestFirst.getText().toString());

        cheapestFirst.performClick();
        // One second of looper time runs the delayed work the click posted before the rows are
        // polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idleUntil(() -> "City centre apartment with balcony".equals(title(results, 0)));
        assertEquals(View.GONE, options.getVisibility());
        assertEquals("Georgian apartment in the New Town", title(results, 1));
        // The listing that comes first by relevance ends up fifth, at index 4, when sorted by
        // price.
        assertEquals("Penthouse with roof terrace near Camden Lock", title(results, 4));
    }

    /**
     * Reads the title of the row at that position, found through ResultsApp.row.
     */
    private static String title(ListingResultsActivity results, int position) {
        return ((TextView) row(results, position).findViewById(R.id.textview_listingitem_title)).getText().toString();
    }
}

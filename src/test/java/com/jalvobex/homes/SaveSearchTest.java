/*
 * Opens the results from a fresh start, taps the alert button twice, and reads the user's saved
 * searches back from the server as JSON through ResultsApp.call, using the app's own device id.
 * Counting the storedSearchID occurrences shows a single saved entry, and its fields are then
 * checked by substring.
 */
package com.jalvobex.homes;

import android.widget.TextView;

import com.jalvobex.homes.views.activities.ListingResultsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.jalvobex.homes.HomesApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The alert button saves the search on the server, with notifications on the phone; it is
 * saved once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SaveSearchTest {

    @Test
    public void alertButtonSavesTheSearchOnce() throws Exception {
        ListingResultsActivity results = ResultsApp.openResults(HomesApp.startApp());
        // Zero before the tap, so the single saved search found later comes from this test.
        assertEquals(0, count(savedSearches(), "storedSearchID"));

        HomesApp.click(results, R.id.linearlayout_buttontoolbar_alert);
        // The second tap comes only after the confirmation snackbar appears, so the first save has
        // finished when it is pressed.
        idleUntil(() -> results.findViewById(R.id.snackbar_text) != null);
        assertEquals(results.getString(R.string.text_saved_search_saved),
                ((TextView) results.findViewById(R.id.snackbar_text)).getText().toString());
        HomesApp.click(results, R.id.linearlayout_buttontoolbar_alert);

        String saved = savedSearches();
        assertEquals(1, count(saved, "storedSearchID"));
        assertTrue(saved, saved.contains("\"operationType\":{\"id\":\"sale\""));
        assertTrue(saved, saved.contains("\"propertyType\":{\"id\":\"flat\""));
        // 5 matches the count the home shows for its default buy-flat search.
        assertTrue(saved, saved.contains("\"numberOfResults\":5"));
        assertTrue(saved, saved.contains("\"mobileNotificationSelected\":true"));
    }

    /**
     * The saved searches of the app's user on the server, as JSON.
     */
    private static String savedSearches() throws Exception {
        return ResultsApp.call("storedSearches", ResultsApp.appDevice(), "{\"action\":\"GET\"}");
    }

    private static int count(String text, String part) {
        // split with limit -1 keeps trailing empty strings, so the number of pieces minus one
        // equals the number of matches even when the text ends with part; for example, "aXbX"
        // split on "X" gives 3 pieces, so 2 matches. part is read as a regex.
        return text.split(part, -1).length - 1;
    }
}

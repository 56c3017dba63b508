/*
 * Checks the heart of a result row against the server. The title of the third row is looked up in
 * the favorites the server returns for the app's device: before any tap, after a first tap and
 * after a second one. Each tap is awaited through the toast it shows, because the server's answer
 * comes in off the main thread.
 */
package com.jalvobex.homes;

import android.view.View;
import android.widget.TextView;

import com.jalvobex.homes.views.activities.ListingResultsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.jalvobex.homes.HomesApp.idleUntil;
import static com.jalvobex.homes.ResultsApp.row;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The heart of a row marks its listing as a favorite of the user on the server, and a second
 * tap unmarks it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FavoriteRowTest {

    @Test
    public void heartMarksAndUnmarksTheFavorite() throws Exception {
        ListingResultsActivity results = ResultsApp.openResults(HomesApp.startApp());
        String title = ((TextView) row(results, 2).findViewById(R.id.textview_listingitem_title)).getText().toString();
        // favorites() returns the raw response text, so a membership check here is only a
        // substring search for the title.
        assertFalse(favorites().contains(title));

        row(results, 2).findViewById(R.id.imageview_listingitem_favoriteicon).performClick();
        idleUntil(() -> results.getString(R.string.favorite_added).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(favorites().contains(title));
        // The heart is looked up again after the update, since the row's views may have been bound
        // again.
        View heart = row(results, 2).findViewById(R.id.imageview_listingitem_favoriteicon);
        assertTrue(heart.isSelected());

        heart.performClick();
        idleUntil(() -> results.getString(R.string.favorite_removed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(favorites().contains(title));
        // The row is found anew once more, and its heart must be unselected after the removal.
        assertFalse(row(results, 2).findViewById(R.id.imageview_listingitem_favoriteicon).isSelected());
    }

    /**
     * The favorites of the app's user, as the server has them.
     */
    private static String favorites() throws Exception {
        // Sends a GET action to the server's favorites call as the app's device and returns the
        // answer as text.
        return ResultsApp.call("favorites", ResultsApp.appDevice(), "{\"action\":\"GET\"}");
    }
}

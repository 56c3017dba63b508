/*
 * Follows one favorite from the results to the favorites screen. The results are built straight
 * from the home's search parameters, the first row is hearted, and the favorites screen is then
 * opened from the same home's side menu. The test checks the single favorite row and that tapping
 * it starts the detail with the same listing. It also checks that its heart empties the list, both
 * on this screen and on a new favorites screen that loads again. Robolectric records started
 * activities instead of running them, so each screen is built from the intent the previous one
 * started.
 */
package com.jalvobex.homes;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalvobex.homes.views.activities.FavoritesActivity;
import com.jalvobex.homes.views.activities.ListingResultsActivity;
import com.jalvobex.homes.views.activities.SearchActivity;
import com.jalvobex.mobile.model.entities.v4.common.Listing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.jalvobex.homes.HomesApp.idleUntil;
import static org.junit.Assert.assertEquals;

/**
 * A listing marked as favorite in the results shows on the favorites screen (opened from the
 * side menu); its row opens the listing; its heart removes it, also on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    /**
     * Matched against the class name of started intents in HomesApp.nextStarted.
     */
    private static final String FAVORITES = "com.jalvobex.homes.views.activities.FavoritesActivity";

    @Test
    public void favoritesLoadOpenAndRemove() throws Exception {
        SearchActivity home = HomesApp.startApp();
        // HomesApp.search presses the home's search button and takes the parameters from the
        // intent it starts; the results activity is then built from a new intent carrying them.
        Intent search = new Intent(home, ListingResultsActivity.class).putExtra("search_parameters", HomesApp.search(home));
        ListingResultsActivity results = Robolectric.buildActivity(ListingResultsActivity.class, search).setup().get();
        View row = firstRow((RecyclerView) results.findViewById(R.id.recycler_view));
        String title = ((TextView) row.findViewById(R.id.textview_listingitem_title)).getText().toString();
        row.findViewById(R.id.imageview_listingitem_favoriteicon).performClick();
        // The server call runs off the main thread, so the toast that confirms it is waited for
        // before the favorites are opened.
        idleUntil(() -> home.getString(R.string.favorite_added).equals(ShadowToast.getTextOfLatestToast()));

        FavoritesActivity favorites = openFavorites(home);
        RecyclerView list = (RecyclerView) favorites.findViewById(R.id.recycler_view_favorites);
        View favorite = firstRow(list);
        // Exactly one favorite is expected: the one added above.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(title, ((TextView) favorite.findViewById(R.id.textview_listingitem_title)).getText().toString());

        favorite.performClick();
        // The row leads to IntermediateDetailActivity, whose intent carries the whole listing
        // serialized under "listing".
        Intent detail = HomesApp.nextStarted("com.jalvobex.homes.views.activities.IntermediateDetailActivity");
        assertEquals(title, ((Listing) detail.getSerializableExtra("listing")).getPartnerListing().getTitle());

        favorite.findViewById(R.id.imageview_listingitem_favoriteicon).performClick();
        idleUntil(() -> home.getString(R.string.favorite_removed).equals(ShadowToast.getTextOfLatestToast()));
        // The open screen switches to its empty state on the removal alone, without being opened
        // again.
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.framelayout_favorites_empty).getVisibility());

        FavoritesActivity reopened = openFavorites(home);
        // The reopened screen loads from the server, so its empty text view is waited for before
        // its text is read.
        idleUntil(() -> reopened.findViewById(R.id.textview_empty_tab_main) != null);
        assertEquals(home.getString(R.string.empty_favorites_main_text),
                HomesApp.text(reopened, R.id.textview_empty_tab_main));
    }

    private static FavoritesActivity openFavorites(SearchActivity home) {
        ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(4, 0);
        return Robolectric.buildActivity(FavoritesActivity.class, HomesApp.nextStarted(FAVORITES)).setup().get();
    }

    private static View firstRow(RecyclerView list) {
        // A view holder exists only once the list has been laid out, so having adapter items is
        // not enough; the wait also needs the holder at position 0.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && list.findViewHolderForAdapterPosition(0) != null);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }
}

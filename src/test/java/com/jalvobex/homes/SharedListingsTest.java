/*
 * Checks the shared tab of the saved screen before and after a share. openSharedTab clicks the
 * home's last-search button, builds the SavedActivity that click started, selects tab 2 and waits
 * until the SharedMainFragment has a view. Between the two visits a ListingResultsActivity is
 * built directly from the home's search and its first row is shared. sharedTab and firstRow are
 * polled through idleUntil, because the fragment and the row holder appear only after asynchronous
 * loading, so a single lookup could find nothing.
 */
package com.jalvobex.homes;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalvobex.homes.views.activities.ListingResultsActivity;
import com.jalvobex.homes.views.activities.SavedActivity;
import com.jalvobex.homes.views.activities.SearchActivity;
import com.jalvobex.homes.views.fragments.SharedMainFragment;
import com.jalvobex.mobile.model.entities.v4.common.Listing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.jalvobex.homes.HomesApp.idleUntil;
import static org.junit.Assert.assertEquals;

/**
 * The shared tab of the saved screen is empty until a listing is shared from the results;
 * then it lists that listing under "shared by you", and its row opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedListingsTest {

    @Test
    public void sharedTabListsTheListingsShared() throws Exception {
        SearchActivity home = HomesApp.startApp();
        SavedActivity saved = openSharedTab(home);
        // The empty-state text view exists only once the tab has loaded, so the test waits for it
        // before reading it.
        idleUntil(() -> sharedTab(saved).getView().findViewById(R.id.textview_empty_tab_main) != null);
        assertEquals(home.getString(R.string.empty_shared_main_text),
                ((TextView) sharedTab(saved).getView().findViewById(R.id.textview_empty_tab_main)).getText().toString());

        // The results screen is built straight from an intent that carries the home's search under
        // "search_parameters", not through the home's search button.
        Intent search = new Intent(home, ListingResultsActivity.class).putExtra("search_parameters", HomesApp.search(home));
        ListingResultsActivity results = Robolectric.buildActivity(ListingResultsActivity.class, search).setup().get();
        View row = firstRow((RecyclerView) results.findViewById(R.id.recycler_view));
        String title = ((TextView) row.findViewById(R.id.textview_listingitem_title)).getText().toString();
        row.findViewById(R.id.swipe_share_view).performClick();

        // A new SavedActivity is built, so the tab loads again and includes the share made above.
        SavedActivity again = openSharedTab(home);
        idleUntil(() -> sharedTab(again).getView().findViewById(R.id.recycler_view_favorites) != null);
        RecyclerView list = (RecyclerView) sharedTab(again).getView().findViewById(R.id.recycler_view_favorites);
        View shared = firstRow(list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(title, ((TextView) shared.findViewById(R.id.textview_listingitem_title)).getText().toString());
        assertEquals(home.getString(R.string.sharing_listing_title),
                ((TextView) shared.findViewById(R.id.textview_sharing_title)).getText().toString());
        // The row shows the "shared by you" heading, both through its text and through its
        // container being visible.
        assertEquals(View.VISIBLE, shared.findViewById(R.id.sharing_title).getVisibility());

        shared.performClick();
        // Clicking the row must start IntermediateDetailActivity, with the listing under "listing"
        // carrying the same title.
        Intent detail = HomesApp.nextStarted("com.jalvobex.homes.views.activities.IntermediateDetailActivity");
        assertEquals(title, ((Listing) detail.getSerializableExtra("listing")).getPartnerListing().getTitle());
    }

    /**
     * Each call makes a new SavedActivity from the intent that the click started, so the two calls
     * give two separate screens.
     */
    private static SavedActivity openSharedTab(SearchActivity home) {
        HomesApp.click(home, R.id.button_fragmentsearch_last_search);
        SavedActivity saved = Robolectric.buildActivity(SavedActivity.class,
                HomesApp.nextStarted(SavedActivity.class.getName())).setup().get();
        ((TabLayout) saved.findViewById(R.id.tablayout_saved)).getTabAt(2).select();
        idleUntil(() -> sharedTab(saved) != null && sharedTab(saved).getView() != null);
        return saved;
    }

    /**
     * Returns the first SharedMainFragment among the activity's fragments that has a view, or null
     * while none has one yet; callers poll it.
     */
    private static Fragment sharedTab(SavedActivity saved) {
        for (Fragment fragment : saved.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SharedMainFragment && fragment.getView() != null) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Waits until the adapter has at least one item and position 0 is bound to a view holder, then
     * returns that holder's item view; an empty list keeps the wait going.
     */
    private static View firstRow(RecyclerView list) {
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && list.findViewHolderForAdapterPosition(0) != null);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }
}

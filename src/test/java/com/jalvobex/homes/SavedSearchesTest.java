/*
 * Builds a results screen straight from the home's search parameters, so the search is recorded as
 * a last search. It then reopens the saved screen from the home each time it needs fresh data from
 * the server. The saved-searches adapter's list is read directly, and rows are found by adapter
 * position. Action-mode items are located by walking the decor view for ActionMenuItemView. The
 * search under test is always at position 0.
 */
package com.jalvobex.homes;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jalvobex.homes.views.activities.ListingResultsActivity;
import com.jalvobex.homes.views.activities.SavedActivity;
import com.jalvobex.homes.views.activities.SearchActivity;
import com.jalvobex.mobile.model.entities.v4.common.SavedSearch;
import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileSearchTypeSource;
import com.jalvobex.views.adapters.SavedSearchesRecyclerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import static com.jalvobex.homes.HomesApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A search run from the home shows as a last search on the saved screen; saved, it becomes a
 * saved search on the server; its mobile notifications go off; removed and undone it comes back;
 * tapped, it runs in the results.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedSearchesTest {

    @Test
    public void lastSearchIsSavedSwitchedRemovedRestoredAndRun() throws Exception {
        SearchActivity home = HomesApp.startApp();
        // The results start from an explicit intent carrying the home's current parameters,
        // without going through the search button.
        Intent search = new Intent(home, ListingResultsActivity.class).putExtra("search_parameters", HomesApp.search(home));
        ListingResultsActivity results = Robolectric.buildActivity(ListingResultsActivity.class, search).setup().get();
        RecyclerView resultRows = (RecyclerView) results.findViewById(R.id.recycler_view);
        // At least one result must arrive, so the search has its answer before the saved screen
        // reads the last searches.
        idleUntil(() -> resultRows.getAdapter() != null && resultRows.getAdapter().getItemCount() > 0);

        SavedActivity saved = openSaved(home);
        List<SavedSearch> searches = searches(saved);
        assertEquals(1, searches.size());
        assertEquals(home.getString(R.string.last_searches_header), HomesApp.text(saved, R.id.layout_recentsearch_divider));
        // Saving row 0 turns it into a saved search; the checkbox appearing on that row shows that
        // the change has landed.
        row(saved, 0).findViewById(R.id.button_recentsearches_savesearch).performClick();
        idleUntil(() -> row(saved, 0).findViewById(R.id.saved_search_checkbox) != null);
        // The adapter's own list is read live, so its size reflects what this screen shows now.
        assertEquals(1, searches.size());
        assertNull(searches.get(0).getCountryId());

        // Toggles the notification icon of the saved search; the progress bar going away marks the
        // update as done.
        row(saved, 0).findViewById(R.id.mobile_notification_icon).performClick();
        idleUntil(() -> saved.findViewById(R.id.search_progress).getVisibility() == View.GONE);

        // A new saved screen reads from the server again: two entries now, the first being the
        // saved one.
        SavedActivity again = openSaved(home);
        List<SavedSearch> stored = searches(again);
        assertEquals(2, stored.size());
        // The id is kept to tell the restored search apart from the removed one later.
        String id = stored.get(0).getStoredSearchID();
        assertFalse(stored.get(0).getMobileNotificationSelected());
        assertEquals(home.getString(R.string.saved_searches_header), HomesApp.text(again, R.id.layout_header_savedsearches));

        // Checking the row starts action mode; settle gives it time to show its menu and clears
        // earlier snackbars.
        row(again, 0).findViewById(R.id.saved_search_checkbox).performClick();
        settle();
        menuItem(again, R.id.action_remove_saved_searches).performClick();
        idleUntil(() -> again.findViewById(R.id.search_progress).getVisibility() == View.GONE);
        // One entry remains after the removal.
        assertEquals(1, searches(again).size());
        // Half a second lets the undo snackbar show before its action is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        again.findViewById(R.id.snackbar_action).performClick();
        // Undo saves the search anew, so it comes back at position 0 with a new id that is not
        // null.
        idleUntil(() -> searches(again).size() == 2 && searches(again).get(0).getStoredSearchID() != null
                && !id.equals(searches(again).get(0).getStoredSearchID()));

        // Tapping the container runs the saved search: the results intent carries parameters
        // marked STORED_SEARCH, and the saved screen finishes.
        row(again, 0).findViewById(R.id.layout_savedsearch_container).performClick();
        SearchParameters run = (SearchParameters) HomesApp.nextStarted(HomesApp.RESULTS).getSerializableExtra("search_parameters");
        assertEquals(EnumMobileSearchTypeSource.STORED_SEARCH, run.getSearchTypeSource());
        assertTrue(again.isFinishing());
        assertNotEquals(null, run.getFilters());
    }

    private static SavedActivity openSaved(SearchActivity home) {
        HomesApp.click(home, R.id.button_fragmentsearch_last_search);
        SavedActivity saved = Robolectric.buildActivity(SavedActivity.class,
                HomesApp.nextStarted(SavedActivity.class.getName())).setup().get();
        // Polls until the list has an adapter with items and row 0 is laid out; row returns null
        // until then.
        idleUntil(() -> list(saved) != null && list(saved).getAdapter() != null
                && list(saved).getAdapter().getItemCount() > 0 && row(saved, 0) != null);
        // The favorites tab has had its answer too (no favorites), so no other request is on its way.
        idleUntil(() -> saved.findViewById(R.id.framelayout_favorites_empty).getVisibility() == View.VISIBLE);
        return saved;
    }

    private static RecyclerView list(SavedActivity saved) {
        return (RecyclerView) saved.findViewById(R.id.recycler_view);
    }

    private static List<SavedSearch> searches(SavedActivity saved) {
        // The adapter's live list, so every later call sees the screen's current state.
        return ((SavedSearchesRecyclerAdapter) list(saved).getAdapter()).getList();
    }

    private static View row(SavedActivity saved, int position) {
        RecyclerView.ViewHolder holder = list(saved).findViewHolderForAdapterPosition(position);
        // Returns null when the position isn't laid out; the idleUntil conditions above rely on
        // this.
        return holder != null ? holder.itemView : null;
    }

    /**
     * Lets the action mode show and the snackbars shown so far go (their animations and timeouts).
     */
    private static void settle() {
        // Four seconds of looper time, run in one go.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    private static View menuItem(SavedActivity saved, int itemId) {
        View found = findMenuItem(saved.getWindow().getDecorView(), itemId);
        if (found == null) {
            throw new AssertionError("No action mode item " + itemId);
        }
        return found;
    }

    private static View findMenuItem(View view, int itemId) {
        // A depth-first search of the view tree: the first ActionMenuItemView with the item id is
        // returned, and null if there is none.
        if (view instanceof ActionMenuItemView && ((ActionMenuItemView) view).getItemData().getItemId() == itemId) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findMenuItem(((ViewGroup) view).getChildAt(i), itemId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

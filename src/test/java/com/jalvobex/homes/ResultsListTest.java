/*
 * Two scenarios against the results screen, both driven from the home form and the live test
 * server. The first changes the server's data between the home's count and the search to reach the
 * empty screen. It then publishes flats and filters by rooms to check the row text, the subtitle
 * and the see-more offer. The second steps the main looper one task at a time and reads the
 * presenter's private mIsRegistered by reflection. This closes the results while their see-more
 * count is pending, and the test then checks that a later home search doesn't reach them.
 */
package com.jalvobex.homes;

import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalvobex.homes.views.activities.FiltersActivity;
import com.jalvobex.homes.views.activities.ListingResultsActivity;
import com.jalvobex.homes.views.activities.SearchActivity;
import com.jalvobex.mobile.model.entities.v4.homes.FilterHomes;
import com.jalvobex.mvp.presenters.Presenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import static com.jalvobex.homes.HomesApp.idleUntil;
import static com.jalvobex.homes.HomesApp.waitForText;
import static com.jalvobex.homes.ResultsApp.row;
import static com.jalvobex.homes.ResultsApp.rows;
import static com.jalvobex.homes.ResultsApp.subtitle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The results of a search. A search the server finds nothing for shows the no-results
 * screen. A filtered search lists its listings and, at its end, offers the listings the same
 * search without filters adds; that search comes in pages of 10 as the list scrolls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ResultsListTest {

    @Test
    public void resultsShowPageOnScrollOfferMoreAndSayWhenThereAreNone() throws Exception {
        // The only garage to rent is withdrawn after the home counted it: the search finds none.
        SearchActivity home = HomesApp.startApp();
        // Published before the garage type is chosen, so the home's count includes it and shows 1
        // listing.
        String garage = ResultsApp.publishToRent("Garage by the station", "Garage", 90, 0);
        ((RadioButton) home.findViewById(R.id.operation_type_rent)).performClick();
        ((Spinner) home.findViewById(R.id.spinner_properties)).setSelection(3);
        // The count is awaited first, so the withdrawal happens after the home has counted.
        waitForText(home, R.id.search_button_textview, "See 1 listings");
        ResultsApp.withdraw(garage);
        HomesApp.click(home, R.id.search_button);
        ListingResultsActivity none = Robolectric.buildActivity(ListingResultsActivity.class,
                HomesApp.nextStarted(HomesApp.RESULTS)).setup().get();
        // Polled until the empty-results view is present in the hierarchy at all, not just
        // visible.
        idleUntil(() -> none.findViewById(R.id.empty_results_text) != null);
        assertEquals(none.getString(R.string.no_listing_results_message), HomesApp.text(none, R.id.empty_results_text));
        // startsWith, because the subtitle continues after the count.
        assertTrue(subtitle(none).startsWith("0 listings"));

        // Three more flats to rent make 13; six of them have two bedrooms or more.
        for (int i = 1; i <= 3; i++) {
            // Prices 1001, 1002 and 1003 with one bedroom each, so none of them passes the room
            // filter used below.
            ResultsApp.publishToRent("Loft " + i + " above the market", "Apartment", 1000 + i, 1);
        }
        home = HomesApp.openHome();
        ((Spinner) home.findViewById(R.id.spinner_properties)).setSelection(0);
        // 13 is the 10 rent listings the server holds for this selection plus the three lofts; the
        // garage is already withdrawn.
        waitForText(home, R.id.search_button_textview, "See 13 listings");
        HomesApp.click(home, R.id.button_fragmentsearch_filters);
        FiltersActivity filters = Robolectric.buildActivity(FiltersActivity.class,
                HomesApp.nextStarted(FiltersActivity.class.getName())).setup().get();
        ((RadioGroup) filters.findViewById(R.id.togglebutton_filters_numberofrooms)).getChildAt(2).performClick();
        // The filters screen's button shows the filtered count before the results open.
        waitForText(filters, R.id.search_button, "See 6 listings");
        HomesApp.click(filters, R.id.search_button);
        ListingResultsActivity results = Robolectric.buildActivity(ListingResultsActivity.class,
                HomesApp.nextStarted(HomesApp.RESULTS)).setup().get();
        // Waits for the sixth row, so all six rows have loaded before the count is read.
        row(results, 5);
        // Exactly 6: nothing is appended to the filtered list until see-more is tapped.
        assertEquals(6, rows(results).getAdapter().getItemCount());
        assertEquals("6 listings in all locations", subtitle(results));
        // A row with more than two photos: their number, then the details joined by commas.
        assertEquals("7 - 90 m², £34/m², 3 rooms, 2 baths, Camden", ((TextView) row(results, 0).findViewById(R.id.textview_listingitem_description)).getText().toString());

        // At the end of the list: the same search without filters adds 7.
        TextView seeMore = (TextView) results.findViewById(R.id.textview_listingresults_seemore);
        // The see-more link appears only once its count has come, so it is polled for.
        idleUntil(() -> seeMore.getVisibility() == View.VISIBLE);
        // 7 is the 13 unfiltered listings minus the 6 already listed.
        assertEquals("See 7 more listings without your filters", seeMore.getText().toString());
        seeMore.performClick();
        // The subtitle switches to 13 once the unfiltered listings are added.
        idleUntil(() -> subtitle(results).startsWith("13 listings"));
        Set<String> titles = new HashSet<>();
        // Each row() call scrolls and waits, so later pages load on the way down; collecting the
        // 13 titles in a set proves that none repeats.
        for (int i = 0; i < 13; i++) {
            titles.add(((TextView) row(results, i).findViewById(R.id.textview_listingitem_title)).getText().toString());
        }
        assertEquals(13, titles.size());
        assertTrue(titles.contains("Loft 2 above the market"));
    }

    /**
     * Results closed while the count of their "see more" search is on its way stay off the bus:
     * the answers to the home's searches that follow don't reach them.
     */
    @Test
    public void resultsLeftBeforeTheirSeeMoreCountStayOffTheBus() throws Exception {
        SearchActivity home = HomesApp.startApp();
        ((RadioButton) home.findViewById(R.id.operation_type_rent)).performClick();
        // 10 rent listings fill one page, so position 9 is the end of the last page.
        waitForText(home, R.id.search_button_textview, "See 10 listings");
        HomesApp.click(home, R.id.search_button);
        ActivityController<ListingResultsActivity> results = Robolectric.buildActivity(ListingResultsActivity.class,
                HomesApp.nextStarted(HomesApp.RESULTS)).setup();
        // mIsRegistered is private to Presenter, so it is read by reflection to see the moment the
        // listing presenter leaves the bus.
        Field registered = Presenter.class.getDeclaredField("mIsRegistered");
        registered.setAccessible(true);
        // Scrolled to the end of its last page, the screen asks for that count, its listing
        // presenter off the bus meanwhile; task by task, so the screen is left before the count comes.
        ResultsApp.row(results.get(), 0);
        ResultsApp.rows(results.get()).scrollToPosition(9);
        // A 20-second wall-clock cap: a presenter that never unregisters fails at the assertion
        // instead of hanging the test.
        long end = System.currentTimeMillis() + 20000;
        while (registered.getBoolean(results.get().getListingPresenter()) && System.currentTimeMillis() < end) {
            // Runs one queued task at a time and sleeps when the queue is empty, so that
            // background answers can post. The loop stops right after the task that clears the
            // flag, which leaves the count unanswered.
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        assertFalse(registered.getBoolean(results.get().getListingPresenter()));
        // Destroyed while the count is still on its way.
        results.pause().stop().destroy();

        // The home finished when the results opened: the app is started again.
        SearchActivity again = HomesApp.openHome();
        ((Spinner) again.findViewById(R.id.spinner_properties)).setSelection(1);
        // Waiting for the count means the home's search answers have been delivered before the
        // check below.
        waitForText(again, R.id.search_button_textview, "See 1 listings");
        assertEquals("house", ((FilterHomes) HomesApp.search(again).getFilters()).getPropertyTypeGroup().getPropertyType().getId());
        // The destroyed screen's presenter is still off the bus after those answers.
        assertFalse(registered.getBoolean(results.get().getListingPresenter()));
    }
}

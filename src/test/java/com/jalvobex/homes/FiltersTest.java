/*
 * Exercises the filters screen opened from the home and from the results. Every filter change
 * sends a count request, and the test waits for the search button's "See N listings" text before
 * the next step. Small helpers tap segmented rows by child index, find the only-sales rows by
 * title, and read the visible tag texts. Robolectric does not run the screens it records, so each
 * activity is built from the intent its caller started. Results are also handed back between them
 * by hand.
 */
package com.jalvobex.homes;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalvobex.homes.views.activities.FiltersActivity;
import com.jalvobex.homes.views.activities.ListingResultsActivity;
import com.jalvobex.homes.views.activities.SearchActivity;
import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;
import com.jalvobex.mobile.model.entities.v4.homes.FilterHomes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.jalvobex.homes.HomesApp.click;
import static com.jalvobex.homes.HomesApp.idleUntil;
import static com.jalvobex.homes.HomesApp.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The filters screen, from the home (it opens the results) and from the results (it hands
 * the new parameters back). The search button shows the count the server gives for the filters
 * as they change; a tag removes its filter; "clear all" brings back the defaults, subtypes too.
 */
@RunWith(RobolectricTestRunner.class)
public class FiltersTest {

    /**
     * Compared with started intents' class names in HomesApp.nextStarted.
     */
    private static final String FILTERS = FiltersActivity.class.getName();

    @Test
    public void filtersCountRemoveTagClearAndApplyFromHomeAndFromResults() throws Exception {
        SearchActivity home = HomesApp.startApp();
        click(home, R.id.button_fragmentsearch_filters);
        FiltersActivity filters = Robolectric.buildActivity(FiltersActivity.class, HomesApp.nextStarted(FILTERS)).setup().get();
        // The count comes from the server after the screen is drawn, so it is waited for; five is
        // the count with no filters set.
        waitForText(filters, R.id.search_button, "See 5 listings");
        assertEquals("Buy Flat", HomesApp.text(filters, R.id.textview_listing_searchtitle));

        // The only-sales switch counts and shows its tag, as the photo switch does.
        salesSwitch(filters).performClick();
        // The only-sales switch narrows the count from five to two and adds the "price reductions"
        // tag; a second click turns it off, and five comes back.
        waitForText(filters, R.id.search_button, "See 2 listings");
        assertEquals(Arrays.asList("price reductions"), tags(filters));
        salesSwitch(filters).performClick();
        waitForText(filters, R.id.search_button, "See 5 listings");

        // Child index 2 of the bedrooms row is the "2+" button, as the tag asserted below shows;
        // index 0 is the no-minimum button checked later.
        pick(filters, R.id.togglebutton_filters_numberofrooms, 2);
        waitForText(filters, R.id.search_button, "See 4 listings");
        pick(filters, R.id.togglebutton_filters_numberofbaths, 2);
        waitForText(filters, R.id.search_button, "See 3 listings");
        // The tags are listed in the order the filters were set: bedrooms first, then bathrooms.
        assertEquals(Arrays.asList("2+ bedrooms", "2+ bathrooms"), tags(filters));

        // The bathrooms tag goes, and its row shows no minimum again.
        tagsView(filters).getChildAt(1).performClick();
        // Moves the main looper clock on by a second, so work posted with a delay after the tag
        // tap runs before the count is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitForText(filters, R.id.search_button, "See 4 listings");
        assertEquals(Arrays.asList("2+ bedrooms"), tags(filters));
        // Index 0 checked means the bathrooms row is back to no minimum.
        assertTrue(button(filters, R.id.togglebutton_filters_numberofbaths, 0).isChecked());

        click(filters, R.id.button_filters_clean);
        waitForText(filters, R.id.search_button, "See 5 listings");
        // After "clear all" no tag is visible and the bedrooms row is also back at index 0.
        assertTrue(tags(filters).isEmpty());
        assertTrue(button(filters, R.id.togglebutton_filters_numberofrooms, 0).isChecked());
        // The redraw updates the only-sales row in place; it adds no second one.
        assertEquals(1, salesRows(filters).size());

        // Home -> filters -> results with the new parameters.
        pick(filters, R.id.togglebutton_filters_numberofbaths, 2);
        // Two or more bathrooms on their own give three listings, the same count the two filters
        // gave together above.
        waitForText(filters, R.id.search_button, "See 3 listings");
        click(filters, R.id.search_button);
        // From the home the filters screen starts the results with a plain start, so the intent is
        // found among the application's recorded starts.
        Intent toResults = HomesApp.nextStarted(HomesApp.RESULTS);
        FilterHomes applied = (FilterHomes) ((SearchParameters) toResults.getSerializableExtra("search_parameters")).getFilters();
        assertEquals(Integer.valueOf(2), applied.getBathroomNumber().getSel());
        // The bedrooms selection that "clear all" reset is carried as null, not as zero.
        assertEquals(null, applied.getBedroomNumber().getSel());
        // Started from the home, the filters screen finishes itself once it has opened the
        // results.
        assertTrue(filters.isFinishing());

        // Results -> filters -> back to the results with the new parameters.
        ListingResultsActivity results = Robolectric.buildActivity(ListingResultsActivity.class, toResults).setup().get();
        results.onFiltersPressed();
        // From the results the filters screen is started for a result, so its intent is read from
        // the results' own recorded starts.
        ShadowActivity.IntentForResult request = shadowOf(results).getNextStartedActivityForResult();
        FiltersActivity again = Robolectric.buildActivity(FiltersActivity.class, request.intent).setup().get();
        // Started for a result, as the results screen does.
        shadowOf(again).setCallingActivity(results.getComponentName());
        // The filters intent carries the current parameters, so the count and the one tag reflect
        // the two bathrooms carried over.
        waitForText(again, R.id.search_button, "See 3 listings");
        assertEquals(Arrays.asList("2+ bathrooms"), tags(again));
        pick(again, R.id.togglebutton_filters_numberofrooms, 3);
        // The button text keeps the plural even for one listing.
        waitForText(again, R.id.search_button, "See 1 listings");
        click(again, R.id.search_button);
        assertTrue(again.isFinishing());
        // The result code and intent the filters screen set are delivered to the results by hand,
        // since Robolectric does not pass results between activities.
        shadowOf(results).receiveResult(request.intent, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        // The presenter now holds the merged parameters: the new bedroom minimum and the bathroom
        // minimum kept from before.
        FilterHomes returned = (FilterHomes) results.getListingPresenter().getSearchParameters().getFilters();
        assertEquals(Integer.valueOf(3), returned.getBedroomNumber().getSel());
        assertEquals(Integer.valueOf(2), returned.getBathroomNumber().getSel());
        // The results load again with the new parameters, and their subtitle begins with the new
        // count.
        idleUntil(() -> HomesApp.text(results, R.id.toolbar_subtitle).startsWith("1 listings"));

        // Search pressed while the count is on its way: the parameters still go back to the caller.
        results.onFiltersPressed();
        request = shadowOf(results).getNextStartedActivityForResult();
        FiltersActivity waiting = Robolectric.buildActivity(FiltersActivity.class, request.intent).setup().get();
        shadowOf(waiting).setCallingActivity(results.getComponentName());
        waitForText(waiting, R.id.search_button, "See 1 listings");
        // Unlike pick, this tap is not followed by an idle, so the count request for the new
        // choice is still pending when search is pressed.
        button(waiting, R.id.togglebutton_filters_numberofrooms, 2).performClick();
        click(waiting, R.id.search_button);
        // Finishing can follow the pending request, so it is waited for rather than asserted at
        // once.
        idleUntil(waiting::isFinishing);
        // The result code must be the same one the screen sets when it hands parameters back, even
        // though the count had not come.
        assertEquals(10, shadowOf(waiting).getResultCode());
    }

    @Test
    public void clearAllBringsBackTheSubtypesOfTheGroup() throws Exception {
        SearchActivity home = HomesApp.startApp();
        ((Spinner) home.findViewById(R.id.spinner_properties)).setSelection(1);
        // Position 1 of the home's property spinner selects another property group; its count is
        // waited for, so the filters open with that group.
        waitForText(home, R.id.search_button_textview, "See 5 listings");
        click(home, R.id.button_fragmentsearch_filters);
        FiltersActivity filters = Robolectric.buildActivity(FiltersActivity.class, HomesApp.nextStarted(FILTERS)).setup().get();
        waitForText(filters, R.id.search_button, "See 5 listings");
        ((ViewGroup) filters.findViewById(R.id.property_types_filter_list)).findViewWithTag("terraced").performClick();
        // After the tap the tags list the group's other three subtypes, and the count drops by one
        // listing.
        waitForText(filters, R.id.search_button, "See 4 listings");
        assertEquals(Arrays.asList("Detached house", "Semi-detached house", "Bungalow"), tags(filters));

        click(filters, R.id.button_filters_clean);
        // "Clear all" brings the whole group back, so no subtype tag is left and the count returns
        // to five.
        waitForText(filters, R.id.search_button, "See 5 listings");
        assertTrue(tags(filters).isEmpty());
    }

    /**
     * Taps the button of this count in a segmented row (bedrooms, bathrooms).
     */
    private static void pick(FiltersActivity filters, int groupId, int count) {
        ((RadioGroup) filters.findViewById(groupId)).getChildAt(count).performClick();
        // Runs the work the tap posted, including sending the count request, before the caller
        // waits for the count.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RadioButton button(FiltersActivity filters, int groupId, int count) {
        // Returns the button without clicking it; callers that click it do their own idling.
        return (RadioButton) ((RadioGroup) filters.findViewById(groupId)).getChildAt(count);
    }

    private static View salesSwitch(FiltersActivity filters) {
        // The switch id is shared with the photo row, so the only-sales row is found by its title
        // and only the first match is used.
        return salesRows(filters).get(0).findViewById(R.id.photo_switch);
    }

    /**
     * Collects every row of the container whose photo_filter_title text equals the only-sales
     * title, so a second copy after a redraw would be counted. Rows without that title view are
     * skipped.
     */
    private static List<View> salesRows(FiltersActivity filters) {
        ViewGroup rows = (ViewGroup) filters.findViewById(R.id.linearlayout_filters_container);
        List<View> sales = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = (TextView) rows.getChildAt(i).findViewById(R.id.photo_filter_title);
            if (title != null && title.getText().toString().equals(filters.getString(R.string.filter_sales_title))) {
                sales.add(rows.getChildAt(i));
            }
        }
        return sales;
    }

    private static ViewGroup tagsView(FiltersActivity filters) {
        return (ViewGroup) filters.findViewById(R.id.linearlayout_filters_tags);
    }

    /**
     * Only visible tags are read, so tags hidden but still in the container do not count.
     */
    private static List<String> tags(FiltersActivity filters) {
        List<String> texts = new ArrayList<>();
        ViewGroup tags = tagsView(filters);
        for (int i = 0; i < tags.getChildCount(); i++) {
            View tag = tags.getChildAt(i);
            if (tag.getVisibility() == View.VISIBLE) {
                texts.add(((TextView) tag.findViewById(R.id.textview_filter_tag)).getText().toString());
            }
        }
        return texts;
    }
}

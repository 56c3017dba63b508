/*
 * Drives the home form through a fixed sequence and checks the button text, the summary title and
 * the search parameters built from the form. Each change starts a new count, so waitForText polls
 * the button until it shows the expected text before the next step.
 */
package com.jalvobex.homes;

import android.widget.RadioButton;
import android.widget.Spinner;

import com.jalvobex.homes.views.activities.SearchActivity;
import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;
import com.jalvobex.mobile.model.entities.v4.homes.FilterHomes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.jalvobex.homes.HomesApp.text;
import static com.jalvobex.homes.HomesApp.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Operation type and property type of the home search; the search button shows the number
 * of results of the selection as it changes.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFormTest {

    @Test
    public void searchButtonCountsTheSelectedOperationAndPropertyType() throws Exception {
        SearchActivity home = HomesApp.startApp();
        assertEquals("BUY", text(home, R.id.operation_type_sell));
        assertEquals("RENT", text(home, R.id.operation_type_rent));
        // The defaults are buy and Flat, which count 5 listings.
        assertEquals("Flat", ((Spinner) home.findViewById(R.id.spinner_properties)).getSelectedItem());
        assertEquals("See 5 listings", text(home, R.id.search_button_textview));

        ((Spinner) home.findViewById(R.id.spinner_properties)).setSelection(3);
        // Spinner index 3 is the garage type, as the summary title below confirms.
        waitForText(home, R.id.search_button_textview, "See 1 listings");
        assertEquals("Buy Garage", text(home, R.id.search_summary_title));
        ((RadioButton) home.findViewById(R.id.operation_type_rent)).performClick();
        // No garages are for rent: the text drops "See" and the button stops being clickable.
        waitForText(home, R.id.search_button_textview, "0 listings");
        assertFalse(home.findViewById(R.id.search_button).isClickable());

        ((Spinner) home.findViewById(R.id.spinner_properties)).setSelection(1);
        waitForText(home, R.id.search_button_textview, "See 1 listings");
        assertEquals("Rent House", text(home, R.id.search_summary_title));
        // The parameters built from the form hold the lower-case ids of what the form shows.
        FilterHomes filters = (FilterHomes) HomesApp.search(home).getFilters();
        assertEquals("rent", filters.getOperationType().getId());
        assertEquals("house", filters.getPropertyTypeGroup().getPropertyType().getId());
    }
}

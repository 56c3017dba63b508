/*
 * Follows the first-run country flow. The home opens with the en_GB language and a dialog naming
 * the United Kingdom. Declining the dialog opens the settings for a result, where Spain is picked;
 * this switches the language to es_ES. Once that result is handed to the home, a rent search
 * counts and builds its filters in Spain.
 */
package com.jalvobex.homes;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalvobex.homes.views.activities.SearchActivity;
import com.jalvobex.homes.views.activities.SettingsActivity;
import com.jalvobex.mobile.model.entities.v4.homes.FilterHomes;
import com.jalvobex.views.utils.PreferencesManager;
import com.jalvobex.views.utils.UI.CountrySelectionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * On the first start the home tells the country it searches in and offers to change it; the
 * app speaks the language of that country, and the home searches in the country picked.
 */
@RunWith(RobolectricTestRunner.class)
public class CountrySelectionTest {

    @Test
    public void firstStartOffersTheCountryAndUsesItsLanguage() throws Exception {
        SearchActivity home = HomesApp.startApp();
        assertEquals("en_GB", PreferencesManager.getInstance().getStringValue("Language"));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("United Kingdom"));
        // The negative button leads to changing the country, here by starting the settings screen
        // for a result.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Drains the main looper so that work queued by the click has run before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("com.jalvobex.homes.views.activities.SettingsActivity", settings.intent.getComponent().getClassName());
        assertEquals(CountrySelectionDialog.REQUEST_CODE_SETTINGS, settings.requestCode);

        // España is picked in the settings; back on the home, the form counts and searches in Spain.
        SettingsActivity settingsScreen = Robolectric.buildActivity(SettingsActivity.class, settings.intent).setup().get();
        ((Spinner) settingsScreen.findViewById(R.id.spinner_settings_country)).setSelection(1);
        HomesApp.idleUntil(() -> shadowOf(settingsScreen).getResultCode() == SettingsActivity.RESULT_COUNTRY_CHANGED);
        assertEquals("es_ES", PreferencesManager.getInstance().getStringValue("Language"));
        // The home only learns of the change through this result. It is delivered by hand because
        // the settings screen was built apart from the home.
        shadowOf(home).receiveResult(settings.intent, shadowOf(settingsScreen).getResultCode(), shadowOf(settingsScreen).getResultIntent());
        ((RadioButton) home.findViewById(R.id.operation_type_rent)).performClick();
        // Waits for the new count after the rent tap, so the search below reads filters that are
        // already updated.
        HomesApp.waitForText(home, R.id.search_button_textview, "See 3 listings");
        FilterHomes filters = (FilterHomes) HomesApp.search(home).getFilters();
        assertEquals("rent", filters.getOperationType().getId());
        assertEquals("flat", filters.getPropertyTypeGroup().getPropertyType().getId());
    }
}

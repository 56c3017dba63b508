package com.jalvobex.homes;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.jalvobex.homes.views.activities.SearchActivity;
import com.jalvobex.views.utils.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J02: on the first start the home tells the country it searches in and offers to change it; the
 * app speaks the language of that country.
 */
@RunWith(RobolectricTestRunner.class)
public class CountrySelectionTest {

    @Test
    public void firstStartOffersTheCountryAndUsesItsLanguage() throws Exception {
        SearchActivity home = HomesApp.startApp();
        assertEquals("en_GB", PreferencesManager.getInstance().getStringValue("Language"));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("United Kingdom"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("com.jalvobex.homes.views.activities.SettingsActivity", settings.intent.getComponent().getClassName());
        assertEquals(4, settings.requestCode);
    }
}

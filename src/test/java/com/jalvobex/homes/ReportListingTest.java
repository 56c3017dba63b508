/*
 * Walks from a listing's intermediate detail screen into its Custom Tab and fires the tab's report
 * menu action directly through its PendingIntent. It then answers the dialog that the report
 * screen shows. The report the server records is searched for the listing's id and the report
 * type.
 */
package com.jalvobex.homes;

import android.app.PendingIntent;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.v7.app.AlertDialog;
import android.widget.RadioButton;

import com.jalvobex.homes.views.activities.IntermediateDetailActivity;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.views.activities.ChromeTabActionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static com.jalvobex.homes.HomesApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * "Report" in the Custom Tab of a listing opens the report dialog; the reason chosen is sent
 * to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportListingTest {

    @Test
    public void reportDialogSendsTheReasonToTheServer() throws Exception {
        // openListing(true) returns the intent that launches the detail screen; its listing extra
        // gives the id that the report must carry.
        ShadowActivity.IntentForResult opened = DetailApp.openListing(true);
        Listing listing = (Listing) opened.intent.getSerializableExtra("listing");
        IntermediateDetailActivity detail = Robolectric.buildActivity(IntermediateDetailActivity.class, opened.intent).setup().get();
        // Installed before the click, so the open-listing button has a Custom Tabs browser to
        // start and its menu items can be read from the started intent.
        DetailApp.installCustomTabsBrowser();
        HomesApp.click(detail, R.id.button_intermediate_detail_open_listing);
        // The tab's menu items come as Bundles, and index 2 is the report action; sending its
        // PendingIntent does what a tap on that item in the browser would.
        ArrayList<Bundle> actions = DetailApp.menuItems(DetailApp.nextStarted());
        ((PendingIntent) actions.get(2).getParcelable(CustomTabsIntent.KEY_PENDING_INTENT)).send();

        // The PendingIntent only records a started activity; the report screen has to be built
        // from that intent here.
        ChromeTabActionsActivity reportScreen = Robolectric.buildActivity(ChromeTabActionsActivity.class,
                HomesApp.nextStarted(ChromeTabActionsActivity.class.getName())).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The send button stays disabled until a reason is picked.
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        ((RadioButton) dialog.findViewById(R.id.fraud_radio_button)).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The report reaches the server in the background, so the test polls the server's records
        // until one arrives.
        idleUntil(() -> !HomesApp.server.getRecords("reports").isEmpty());
        String report = HomesApp.server.getRecords("reports").get(0);
        assertTrue(report, report.contains("\"listingID\":\"" + listing.getPartnerListing().getId() + "\""));
        assertTrue(report, report.contains("\"reportType\":\"FRAUD\""));
        // After sending, the report screen finishes itself.
        assertTrue(reportScreen.isFinishing());
    }
}

/*
 * Opens a listing with native detail and launches its partner page as a Custom Tab through a fake
 * browser. It then fires the tab's four toolbar actions by sending their PendingIntents in menu
 * order: favorite, share, report and discard. The detail is paused while the tab covers it and
 * resumed at the end. This checks that the discard became the detail's result and finished it.
 */
package com.jalvobex.homes;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;

import com.jalvobex.homes.views.activities.IntermediateDetailActivity;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.views.activities.ChromeTabActionsActivity;
import com.jalvobex.views.receivers.BaseCustomTabsActionReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.jalvobex.homes.HomesApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The toolbar actions of the Custom Tab opened from a native detail reach
 * CustomTabsActionReceiver: favorite (saved on the server), share (a short link of the server to
 * the share URL), report and discard (the detail closes as discarded on return).
 */
@RunWith(RobolectricTestRunner.class)
public class CustomTabActionsTest {

    @Test
    public void customTabActionsFavoriteShareReportAndDiscard() throws Exception {
        ShadowActivity.IntentForResult opened = DetailApp.openListing(true);
        Listing listing = (Listing) opened.intent.getSerializableExtra("listing");
        ActivityController<IntermediateDetailActivity> controller =
                Robolectric.buildActivity(IntermediateDetailActivity.class, opened.intent).setup();
        DetailApp.installCustomTabsBrowser();
        HomesApp.click(controller.get(), R.id.button_intermediate_detail_open_listing);
        ArrayList<Bundle> actions = DetailApp.menuItems(DetailApp.nextStarted());
        // The detail is paused because the tab covers it, so the discard below is only acted on
        // when the detail resumes.
        controller.pause();

        send(actions, 0);
        idleUntil(() -> "Saved in your favorites".equals(ShadowToast.getTextOfLatestToast()));

        // Registers an app that handles plain-text ACTION_SEND before the share action fires, so
        // the share has a target to resolve.
        ResolveInfo shareTarget = new ResolveInfo();
        shareTarget.activityInfo = new ActivityInfo();
        shareTarget.activityInfo.packageName = "org.example.messages";
        shareTarget.activityInfo.name = "org.example.messages.Send";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), shareTarget);
        send(actions, 1);
        // The share action starts ChromeTabActionsActivity. It is built from that intent so that
        // it goes on to start the share intent read next.
        Robolectric.buildActivity(ChromeTabActionsActivity.class,
                HomesApp.nextStarted(ChromeTabActionsActivity.class.getName())).setup();
        Intent share = DetailApp.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is not compared directly. HomesApp.location of that text must equal the
        // listing's share URL.
        assertEquals(listing.getPartnerListing().getShareURL(), HomesApp.location(share.getStringExtra(Intent.EXTRA_TEXT)));

        send(actions, 2);
        Intent report = HomesApp.nextStarted(ChromeTabActionsActivity.class.getName());
        // Report hands the action and the listing to ChromeTabActionsActivity as extras. The -1
        // default makes a missing action fail the assertion.
        assertEquals(BaseCustomTabsActionReceiver.ACTION_REPORT, report.getIntExtra(BaseCustomTabsActionReceiver.KEY_ACTION_SOURCE, -1));
        assertEquals(listing.getPartnerListing().getId(), ((Listing) report.getSerializableExtra("listing")).getPartnerListing().getId());

        send(actions, 3);
        idleUntil(() -> "Listing discarded".equals(ShadowToast.getTextOfLatestToast()));
        // Resuming lets the detail act on the discard: it sets RESULT_LISTING_DISCARDED and
        // finishes.
        controller.resume();
        assertEquals(IntermediateDetailActivity.RESULT_LISTING_DISCARDED, shadowOf(controller.get()).getResultCode());
        assertTrue(controller.get().isFinishing());
    }

    /**
     * Fires the PendingIntent of the menu item at that index, as a tap in the browser would. A
     * cancelled intent throws CanceledException.
     */
    private static void send(ArrayList<Bundle> actions, int index) throws PendingIntent.CanceledException {
        ((PendingIntent) actions.get(index).getParcelable(CustomTabsIntent.KEY_PENDING_INTENT)).send();
    }
}

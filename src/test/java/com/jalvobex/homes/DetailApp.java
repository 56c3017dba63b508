/*
 * Shared steps for the detail tests. openListing drives the real home and results screens to a tap
 * on a listing row and returns the detail start that tap caused. The other methods set up a Custom
 * Tabs browser and read what the app starts. openListing leaves the application's queue of started
 * activities empty and the results paused and stopped, so later reads see only what the detail
 * does.
 */
package com.jalvobex.homes;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsService;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import com.jalvobex.homes.views.activities.ListingResultsActivity;
import com.jalvobex.homes.views.activities.SearchActivity;
import com.jalvobex.mobile.model.entities.v4.common.Listing;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static com.jalvobex.homes.HomesApp.idleUntil;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app from its start to a listing of the results, the way a user opens a listing's
 * detail: the home's search, the results list, a tap on the listing's row.
 */
public final class DetailApp {

    /**
     * Package of the fake browser; the tests compare the tab intent's package with it.
     */
    public static final String BROWSER = "org.example.browser";

    private DetailApp() {
    }

    /**
     * Starts the app, searches (flats, or houses when the listing wanted has no native detail),
     * taps the row of the first listing whose native detail flag is the one asked for, and returns
     * the detail screen the results started for a result.
     */
    public static ShadowActivity.IntentForResult openListing(boolean nativeDetail) throws Exception {
        SearchActivity home = HomesApp.startApp();
        if (!nativeDetail) {
            ((Spinner) home.findViewById(R.id.spinner_properties)).setSelection(1);
            HomesApp.waitForText(home, R.id.search_button_textview, "See 5 listings");
        }
        HomesApp.click(home, R.id.search_button);
        Intent resultsIntent = HomesApp.nextStarted(HomesApp.RESULTS);
        ActivityController<ListingResultsActivity> controller =
                Robolectric.buildActivity(ListingResultsActivity.class, resultsIntent).setup();
        ListingResultsActivity results = controller.get();
        RecyclerView rows = (RecyclerView) results.findViewById(R.id.recycler_view);
        // Rows arrive only after the results load, so the wait lasts until the adapter has at
        // least one.
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);

        List<Listing> listings = listings(results);
        int position = -1;
        // Stops at the first match. Comparing through Boolean.valueOf treats a null flag as no
        // match instead of unboxing it.
        for (int i = 0; i < listings.size() && position < 0; i++) {
            if (Boolean.valueOf(nativeDetail).equals(listings.get(i).getPartnerListing().getIntermediateDetail())) {
                position = i;
            }
        }
        // A row only has a view holder once it is laid out. Scrolling to it and then waiting
        // covers rows below the first screen.
        rows.scrollToPosition(position);
        final int row = position;
        idleUntil(() -> rows.findViewHolderForAdapterPosition(row) != null);
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Read from the results activity's own record, which also holds the request code.
        ShadowActivity.IntentForResult detail = shadowOf(results).getNextStartedActivityForResult();
        // Drains the application's queue of started activities, so a later nextStarted returns
        // only starts that come after the detail opens.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        // The results go to the background under the detail.
        controller.pause().stop();
        return detail;
    }

    /**
     * Installs a browser that shows Custom Tabs.
     */
    public static void installCustomTabsBrowser() {
        // The browser needs two entries: an activity for a web VIEW intent, and a service in the
        // same package that answers the Custom Tabs connection action.
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = BROWSER;
        browser.activityInfo.name = BROWSER + ".Browser";
        packageManager.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com")), browser);
        ResolveInfo tabs = new ResolveInfo();
        tabs.serviceInfo = new ServiceInfo();
        tabs.serviceInfo.packageName = BROWSER;
        tabs.serviceInfo.name = BROWSER + ".TabsService";
        packageManager.addResolveInfoForIntent(
                new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage(BROWSER), tabs);
    }

    /**
     * The next activity started by the app, waiting for it.
     */
    public static Intent nextStarted() {
        Intent[] started = new Intent[1];
        // getNextStartedActivity consumes each start, so the polled intent is kept in the array
        // where the lambda can store it.
        idleUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * The menu items of a Custom Tab intent, as (title, action) bundles.
     */
    public static ArrayList<Bundle> menuItems(Intent customTab) {
        return customTab.getParcelableArrayListExtra(CustomTabsIntent.EXTRA_MENU_ITEMS);
    }

    @SuppressWarnings("unchecked")
    private static List<Listing> listings(ListingResultsActivity results) throws Exception {
        // getDeclaredField sees only the fields a class declares itself, so mListings is looked up
        // on the direct superclass of the results activity.
        Field field = results.getClass().getSuperclass().getDeclaredField("mListings");
        field.setAccessible(true);
        return (List<Listing>) field.get(results);
    }
}

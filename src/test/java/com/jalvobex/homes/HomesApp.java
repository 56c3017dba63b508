/*
 * Shared helpers that run the app under Robolectric against a local ApiServer. startServer resets
 * the app's singletons and the server and must run first; openHome builds the launcher and the
 * home from it, and the tests use the static server for its address. Robolectric only records
 * activity starts, so nextStarted finds the intent a screen started and tests build that activity
 * from it. idleUntil is the one waiting loop every other wait uses: it runs the main looper and
 * sleeps while the server's answers come in on network threads.
 */
package com.jalvobex.homes;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvobex.domain.common.SingletonCommon;
import com.jalvobex.homes.views.activities.LocationsActivity;
import com.jalvobex.homes.views.activities.SearchActivity;
import com.jalvobex.homes.views.activities.SplashActivity;
import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;
import com.jalvobex.mobile.model.rest.RestDataSource;
import com.jalvobex.views.utils.PreferencesManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app the way its users do, under Robolectric: the API server replacement on a free
 * port, the launcher (SplashActivity) and the screens it opens. The main looper is run while the
 * server's answers come in from the network threads.
 */
public final class HomesApp {

    /**
     * Class name of the results screen, for matching started intents in nextStarted.
     */
    public static final String RESULTS = "com.jalvobex.homes.views.activities.ListingResultsActivity";

    /**
     * Kept across tests, so the next startServer can stop the server before starting another one.
     */
    public static ApiServer server;

    private HomesApp() {
    }

    /**
     * A new server, and the app as a new process sees it: the singletons of an earlier test in
     * this JVM are dropped and the application starts again over them.
     */
    public static ApiServer startServer() throws Exception {
        // Clears sInstance of both singletons by reflection; static fields outlive a test in the
        // same JVM, and without this the app would keep the previous test's state.
        for (Class<?> singleton : new Class<?>[]{SingletonCommon.class, PreferencesManager.class}) {
            Field instance = singleton.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Runs the application's onCreate again, so it builds its state anew over the cleared
        // singletons.
        RuntimeEnvironment.getApplication().onCreate();
        if (server != null) {
            server.stop();
        }
        // Port 0 lets the system pick a free port; getAddress then gives the address actually
        // bound.
        server = ApiServer.start(0);
        // Points the app's REST client at the new server; this has to happen before any screen
        // sends a request.
        RestDataSource.setApiAddress(server.getAddress());
        return server;
    }

    /**
     * Starts the server and the launcher, and returns the home screen the launcher opens.
     */
    public static SearchActivity startApp() throws Exception {
        startServer();
        return openHome();
    }

    /**
     * Launches SplashActivity on the running server and returns the home screen it opens, once
     * its number of results has come.
     */
    public static SearchActivity openHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // nextStarted waits for the home's intent and drops starts queued before it. The loop
        // below uses non-short-circuit | so both the application's and the splash's queues are
        // drained on each pass, and it ends only when both are empty.
        Intent started = nextStarted(SearchActivity.class.getName());
        // What the launcher started after the home (the onboarding of a first start) is left aside.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null
                | shadowOf(splash).getNextStartedActivityForResult() != null) {
        }
        SearchActivity home = Robolectric.buildActivity(SearchActivity.class, started).setup().get();
        // The search button leaves its default text once the first count has arrived from the
        // server.
        idleUntil(() -> !text(home, R.id.search_button_textview).equals(home.getString(R.string.search_button_text)));
        // The other counts the form asked for while it was drawn come in too, as they would
        // before a user's first tap.
        long settled = System.currentTimeMillis() + 1000;
        // Keeps running the looper for about one more second, so late answers are handled before
        // the test's first action.
        idleUntil(() -> System.currentTimeMillis() > settled);
        return home;
    }

    /**
     * Runs the main looper until the condition holds, for 20 s at most.
     */
    public static void idleUntil(Callable<Boolean> condition) {
        // The 20 s deadline is checked only between calls to the condition, so a condition that
        // blocks is not cut short.
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("Timed out waiting for the app");
                }
                // Runs posted work, then sleeps so network threads can post their answers before
                // the next check.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The next activity started of this class (others started before it are skipped), waiting
     * for it.
     */
    public static Intent nextStarted(String activityClassName) {
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        // A one-element array lets the lambda keep the intent it finds, since a local variable
        // captured by a lambda must be effectively final.
        Intent[] started = new Intent[1];
        idleUntil(() -> {
            Intent intent;
            // Started intents that don't match are dropped for good. Once a match is found the
            // loop stops, so intents started after it stay queued for later calls.
            while (started[0] == null && (intent = application.getNextStartedActivity()) != null) {
                // Intents with no component are skipped rather than compared.
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(activityClassName)) {
                    started[0] = intent;
                }
            }
            return started[0] != null;
        });
        return started[0];
    }

    /**
     * The search parameters the home hands to the results screen when its search button is
     * pressed.
     */
    public static SearchParameters search(SearchActivity home) {
        click(home, R.id.search_button);
        return (SearchParameters) nextStarted(RESULTS).getSerializableExtra("search_parameters");
    }

    /**
     * Picks a location in the locations screen, opened from the home's location field: the
     * first one the server finds for the text.
     */
    public static void pickLocation(SearchActivity home, String text) {
        click(home, R.id.edittext_location);
        // The locations screen is started for a result on the home, so its intent is read from the
        // home's own recorded starts.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        LocationsActivity locations = Robolectric.buildActivity(LocationsActivity.class, request.intent).setup().get();
        ((EditText) locations.findViewById(R.id.edittext_locations_search)).setText(text);
        ListView list = (ListView) locations.findViewById(R.id.listview_locations);
        // Typing the text sends a search to the server; the list is waited for until it holds at
        // least one place.
        idleUntil(() -> list.getAdapter().getCount() > 0);
        // Clicks position 0 with a null view and id 0, which the list passes to its item-click
        // listener.
        list.performItemClick(null, 0, 0);
        // Hands the locations screen's result back to the home by hand, as Robolectric does not
        // deliver it.
        shadowOf(home).receiveResult(request.intent, shadowOf(locations).getResultCode(), shadowOf(locations).getResultIntent());
    }

    /**
     * Where a short link of the server leads: its redirect's Location (the redirect not followed).
     */
    public static String location(String shortLink) throws Exception {
        // Accepts only links on the running server's /s/ path; the link itself is the failure
        // message.
        assertTrue(shortLink, shortLink.startsWith("http://" + server.getAddress() + "/s/"));
        HttpURLConnection connection = (HttpURLConnection) new URL(shortLink).openConnection();
        // Redirects are turned off so the 302 response and its Location header can be read instead
        // of the target page.
        connection.setInstanceFollowRedirects(false);
        assertEquals(302, connection.getResponseCode());
        return connection.getHeaderField("Location");
    }

    public static void waitForText(Activity activity, int id, String expected) {
        try {
            idleUntil(() -> text(activity, id).equals(expected));
        } catch (AssertionError e) {
            assertEquals(expected, text(activity, id));
        }
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        // Runs the work the click posted before the caller looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

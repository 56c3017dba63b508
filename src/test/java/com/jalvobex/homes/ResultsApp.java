/*
 * Helpers around the results screen and the test server. openResults and row drive the UI by
 * idling the main looper until the adapter has the wanted position laid out. publishToRent,
 * withdraw and call talk to the server over HTTP as another device, so tests can change what the
 * app's searches find. call is the single route for every server request, and it fails the test on
 * any answer without a success code.
 */
package com.jalvobex.homes;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalvobex.domain.common.SingletonCommon;
import com.jalvobex.homes.views.activities.ListingResultsActivity;
import com.jalvobex.homes.views.activities.SearchActivity;

import org.robolectric.Robolectric;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.jalvobex.homes.HomesApp.idleUntil;

/**
 * The results screen the way its users reach it: the search button of the home opens it.
 */
final class ResultsApp {

    /**
     * The device id of the second advertiser. It differs from the app's own device, so the
     * listings it publishes belong to another user.
     */
    private static final String ADVERTISER = "advertiser-device";

    private ResultsApp() {
    }

    /**
     * Presses the home's search button and shows the results screen it starts, once its first
     * rows are there.
     */
    static ListingResultsActivity openResults(SearchActivity home) {
        HomesApp.click(home, R.id.search_button);
        ListingResultsActivity results = Robolectric.buildActivity(ListingResultsActivity.class,
                HomesApp.nextStarted(HomesApp.RESULTS)).setup().get();
        // Blocks until the first row is bound, so callers get a screen that already has data.
        row(results, 0);
        return results;
    }

    static RecyclerView rows(ListingResultsActivity results) {
        return (RecyclerView) results.findViewById(R.id.recycler_view);
    }

    /**
     * The row at this position, scrolled into view.
     */
    static View row(ListingResultsActivity results, int position) {
        RecyclerView rows = rows(results);
        // The adapter must hold position + 1 items before scrolling, since scrolling to a position
        // it doesn't have lays out nothing; for example, position 4 needs an item count of 5.
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > position);
        rows.scrollToPosition(position);
        // The view holder exists only after layout has run on the looper, so it is polled for
        // after the scroll.
        idleUntil(() -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    static String subtitle(ListingResultsActivity results) {
        return HomesApp.text(results, R.id.toolbar_subtitle);
    }

    /**
     * Another advertiser (another device) publishes a listing to rent on the server; returns its
     * id.
     */
    static String publishToRent(String title, String propertyType, int price, int bedrooms) throws Exception {
        // Fields are joined into the JSON unescaped, so titles and types must not contain quotes;
        // size, bathrooms, location, coordinates and client are always the same.
        String answer = call("myListings", ADVERTISER, "{\"action\":\"POST_LISTING\",\"listing\":{\"partnerListing\":{"
                + "\"title\":\"" + title + "\",\"operationType\":\"rent\",\"propertyType\":\"" + propertyType + "\","
                + "\"price\":" + price + ",\"size\":40,\"numberOfRooms\":" + bedrooms + ",\"numberOfBathrooms\":1,"
                + "\"location\":{\"id\":\"gb-camden\"},\"coordinates\":{\"latitude\":\"51.5390\",\"longitude\":\"-0.1426\"},"
                + "\"clientName\":\"City Lettings\"}}}");
        // Takes the first id field starting with gb-u in the answer; without a match the test
        // fails and shows the whole answer.
        Matcher id = Pattern.compile("\"id\":\"(gb-u[^\"]*)\"").matcher(answer);
        if (!id.find()) {
            throw new AssertionError("No listing id in " + answer);
        }
        return id.group(1);
    }

    /**
     * The advertiser withdraws a listing it published.
     */
    static void withdraw(String id) throws Exception {
        // The answer is ignored, since call already fails on any answer without the success code.
        call("myListings", ADVERTISER, "{\"action\":\"DELETE_LISTING\",\"listing\":{\"partnerListing\":{\"id\":\"" + id + "\"}}}");
    }

    /**
     * The device of the app, as the server knows it.
     */
    static String appDevice() {
        // The device id from the headers info the app itself uses, so server calls made with it
        // act on the app's own data.
        return SingletonCommon.getInstance().getHeadersInfo().getDeviceId();
    }

    /**
     * Calls an endpoint of the server from a device of the country GB; returns the answer, which
     * must be a success.
     */
    static String call(String endpoint, String deviceId, String body) throws Exception {
        // Every endpoint is a POST under /v4/ on the test server's address.
        URL url = new URL("http://" + HomesApp.server.getAddress() + "/v4/" + endpoint);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        // The header carries JSON holding the device and a country that is always GB.
        connection.setRequestProperty("X-Headers-Info", "{\"deviceId\":\"" + deviceId + "\",\"country\":\"GB\"}");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        String answer;
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The \A delimiter makes next() return the whole stream as one token; an empty body
            // makes it throw NoSuchElementException. An HTTP error status makes getInputStream
            // throw IOException before the success check.
            answer = in.useDelimiter("\\A").next();
        }
        connection.disconnect();
        // Success is recognised by finding "code":1 in the answer text.
        if (!answer.contains("\"code\":1")) {
            throw new AssertionError("The server refused: " + answer);
        }
        return answer;
    }
}

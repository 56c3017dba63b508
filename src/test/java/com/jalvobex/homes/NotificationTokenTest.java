/*
 * Starts the app with its server and then waits for the token request to reach the messaging
 * service. The test runs that service directly, since Robolectric does not start services on its
 * own. It then reads the instance token and polls the server's user record over plain HTTP until
 * the record holds that token. The same headers the app sends identify which user the server
 * reports.
 */
package com.jalvobex.homes;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalvobex.domain.common.SingletonCommon;
import com.jalvobex.homes.views.activities.SearchActivity;
import com.jalvobex.homes.views.activities.SplashActivity;
import com.jalvobex.homes.views.services.FirebaseMessagingListenerService;
import com.jalvobex.mobile.model.rest.RestUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The server's configuration asks for a notification token while the user has none; the app
 * makes a new token, and its messaging service registers it with the server.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTokenTest {

    @Test
    public void aTokenRefreshAskedByTheConfigurationRegistersTheNewToken() throws Exception {
        // The splash screen talks to the server, so the server has to be up before it is built.
        HomesApp.startServer();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Waits until the home is started, which marks the end of startup.
        HomesApp.nextStarted(SearchActivity.class.getName());
        // Startup leaves no token on the server; only the service run below registers one.
        assertNull(serverToken());

        Intent[] started = new Intent[1];
        // The assignment inside the condition keeps the intent it polled; getNextStartedService
        // removes it from the queue, so it can only be read once.
        HomesApp.idleUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        assertEquals(FirebaseMessagingListenerService.class.getName(), started[0].getComponent().getClassName());
        // The flags are 0 and the start id is 1, as for a first start.
        Robolectric.buildService(FirebaseMessagingListenerService.class, started[0]).create().startCommand(0, 1);

        // The token is read after the service ran, so the server should hold this same value.
        String token = FirebaseInstanceId.getInstance().getToken();
        // Registration reaches the server in the background, so the test polls until the server's
        // value matches.
        HomesApp.idleUntil(() -> token.equals(serverToken()));
    }

    /**
     * The notification token the server keeps for this device's user.
     */
    private static String serverToken() throws Exception {
        // Asks the server directly over HTTP, outside the app's own client, so the answer does not
        // depend on the app's cached user.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + HomesApp.server.getAddress() + "/v4/user").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        // The app's own header info, serialized with the app's Gson setup, tells the server which
        // user to return.
        connection.setRequestProperty("X-Headers-Info",
                RestUtils.getGsonWithTypeAdapters().toJson(SingletonCommon.getInstance().getHeadersInfo()));
        // The request body is an empty JSON object; the server finds the user from the headers
        // alone.
        try (OutputStream out = connection.getOutputStream()) {
            out.write("{}".getBytes("UTF-8"));
        }
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
            JsonObject user = new JsonParser().parse(in).getAsJsonObject().getAsJsonObject("user");
            // Returns null when the answer has no user or the user has no firebaseToken field.
            return user != null && user.has("firebaseToken") ? user.get("firebaseToken").getAsString() : null;
        }
    }
}

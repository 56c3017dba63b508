/*
 * Builds a messaging intent by hand and runs the app's messaging service on it, as a delivery
 * would. It then reads the posted notification, whose body has had its HTML removed and a fixed
 * prefix added. Sending the notification's tap intent opens the splash screen, which switches to
 * the message's country and asks for that country's configuration.
 */
package com.jalvobex.homes;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jalvobex.domain.common.SingletonCommon;
import com.jalvobex.homes.views.activities.SearchActivity;
import com.jalvobex.homes.views.activities.SplashActivity;
import com.jalvobex.homes.views.services.FirebaseMessagingListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A push message handed to the messaging service is shown as a notification with its text;
 * a tap opens the app, in the country the message is about.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    @Test
    public void aPushIsShownWithItsTextAndATapOpensTheApp() throws Exception {
        // Opening the app after the tap needs the server for startup.
        HomesApp.startServer();
        Application app = RuntimeEnvironment.getApplication();
        // The action and the gcm.notification extras copy the shape of a messaging delivery;
        // countryID tells the app which country the message is about.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("gcm.notification.title", "New homes for you")
                .putExtra("gcm.notification.body", "3 new flats in <b>Madrid</b>")
                .putExtra("countryID", "ES");
        // Robolectric runs no services by itself, so the service is built and started here with
        // flags 0 and start id 1.
        Robolectric.buildService(FirebaseMessagingListenerService.class, push).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification the manager holds is the one posted by this push.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New homes for you", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The body's HTML tags are removed and a fixed prefix is added in front of the text.
        assertEquals("\uD83C\uDFE0 3 new flats in Madrid",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Sending the tap intent starts the splash screen, which the test picks up below.
        notification.contentIntent.send();
        Intent tap = HomesApp.nextStarted(SplashActivity.class.getName());
        // The splash is built from the tap's intent so that it reads the message's country.
        Robolectric.buildActivity(SplashActivity.class, tap).setup();
        // Startup ends at the home.
        HomesApp.nextStarted(SearchActivity.class.getName());
        assertEquals("ES", SingletonCommon.getInstance().getCountries().getCountrySelected());
        // The switch expired the configuration and asked for the new country's one.
        HomesApp.idleUntil(() -> SingletonCommon.getInstance().getConfiguration().getStatus().getETag() != null);
    }
}

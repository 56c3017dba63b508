/*
 * Turns incoming push messages into system notifications and forwards new notification tokens to
 * the server. onMessageReceived shows a notification only when the message has a notification
 * part, and copies the message's data map into extras on an intent to the splash activity a
 * subclass names. onNewToken builds a viewless presenter from the application's domain component,
 * makes sure request headers exist and then registers the token. Subclasses supply the splash
 * class, the small icon and the styled-text conversion of the body.
 */
package com.jalvobex.views.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Spanned;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jalvobex.di.BaseDomainComponent;
import com.jalvobex.domain.common.ConfigurationUseCaseController;
import com.jalvobex.domain.common.DataMigrationUseCase;
import com.jalvobex.domain.common.search.StoredSearchesUseCase;
import com.jalvobex.mvp.presenters.BaseInitialPresenter;
import com.jalvobex.views.R;
import com.jalvobex.views.application.BaseApplication;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Receives the push messages and the notification tokens of the app. A message's notification
 * is shown with its title and text; a tap opens the splash activity with the message's data as
 * extras. A new token is stored with the user and registered with the server.
 */
public abstract class BaseFirebaseMessagingListenerService extends FirebaseMessagingService {

    private static final String CHANNEL_ID = "push_notifications";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // Data-only messages have no notification part and produce no notification here.
        if (notification != null) {
            showNotification(notification.getTitle(), notification.getBody(), remoteMessage.getData());
        }
    }

    @Override
    public void onNewToken(String token) {
        // A new viewless presenter is built for each token from the application's domain
        // component.
        TokenPresenter presenter = new TokenPresenter(BaseApplication.getBaseComponent(this));
        // The app may have been started for the token alone, before any request built the headers.
        presenter.validateHeaders();
        presenter.registerUserNotificationsToken(token);
    }

    private void showNotification(String title, String body, Map<String, String> data) {
        Intent intent = new Intent(this, getSplashActivityClass());
        // NEW_TASK lets the activity start from a service context; CLEAR_TOP closes activities
        // above an existing splash instance in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Every data pair becomes a string extra, so the splash activity reads the message payload
        // from its intent.
        for (Map.Entry<String, String> entry : data.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        // The time modulo Integer.MAX_VALUE is a non-negative int used as both the notification id
        // and the pending intent's request code, so a later notification neither replaces an
        // earlier one nor overwrites its extras.
        int notificationId = (int) (System.currentTimeMillis() % Integer.MAX_VALUE);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // A null body is never converted and stays null in the notification.
        CharSequence text = body;
        if (body != null) {
            try {
                text = concatEmoji(body);
            } catch (UnsupportedEncodingException e) {
                // The text is shown as it came.
            }
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from Android O on; creating one that already exists adds no second
        // channel, so this runs before every notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(getNotificationIconResource())
                .setContentTitle(title != null ? title : getString(R.string.app_name))
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * Activity started when the user taps a notification.
     */
    protected abstract Class getSplashActivityClass();

    /**
     * Styled form of the body; throwing leaves the body shown unchanged.
     */
    protected abstract Spanned concatEmoji(String text) throws UnsupportedEncodingException;

    /**
     * Drawable resource shown as the notification's small icon.
     */
    protected abstract int getNotificationIconResource();

    /**
     * The start-up presenter without views, used only to register the notification token.
     */
    private static class TokenPresenter extends BaseInitialPresenter {

        TokenPresenter(BaseDomainComponent baseDomainComponent) {
            super(baseDomainComponent);
        }

        /**
         * Only validateHeaders and registerUserNotificationsToken are called on this presenter, so
         * no configuration, stored searches or migration controller is supplied.
         */
        @Override
        public ConfigurationUseCaseController getConfigurationController() {
            return null;
        }

        @Override
        public StoredSearchesUseCase getStoredSearchesController() {
            return null;
        }

        @Override
        public DataMigrationUseCase getDataMigrationController() {
            return null;
        }
    }
}

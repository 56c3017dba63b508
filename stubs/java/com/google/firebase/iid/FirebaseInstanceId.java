// Stand-in for Firebase Instance ID (not served): a token that stays the same for an install until deleted.
package com.google.firebase.iid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.List;
import java.util.UUID;

/**
 * Keeps the token in the app's preferences (in memory when no Firebase app gives a context).
 * A newly made token is handed to the app's messaging service as a new-token intent.
 */
public class FirebaseInstanceId {

    private static final String PREFERENCES_NAME = "com.google.firebase.iid.standin";
    private static final String TOKEN_KEY = "token";

    private static FirebaseInstanceId sInstance;

    private String mToken;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseInstanceId();
        }
        return sInstance;
    }

    /**
     * The current token; a new one is made when there is none.
     */
    public synchronized String getToken() {
        Context context = FirebaseApp.getAnyApplicationContext();
        SharedPreferences preferences = context != null
                ? context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE) : null;
        String token = preferences != null ? preferences.getString(TOKEN_KEY, null) : mToken;
        if (token == null) {
            // The token is a random UUID made here at once, unlike Firebase, whose getToken
            // returns null until a server-issued token is ready.
            token = UUID.randomUUID().toString();
            mToken = token;
            if (preferences != null) {
                preferences.edit().putString(TOKEN_KEY, token).commit();
                sendNewToken(context, token);
            }
        }
        return token;
    }

    /**
     * Forgets the token, so that the next {@link #getToken()} makes a new one.
     */
    public synchronized void deleteInstanceId() throws java.io.IOException {
        // Only the local copy is dropped, unlike Firebase, where deleteInstanceId is a blocking
        // call to its servers.
        mToken = null;
        Context context = FirebaseApp.getAnyApplicationContext();
        if (context != null) {
            context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().remove(TOKEN_KEY).commit();
        }
    }

    private static void sendNewToken(Context context, String token) {
        Intent query = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(query, 0);
        if (services == null || services.isEmpty()) {
            return;
        }
        Intent intent = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN)
                .setComponent(new ComponentName(context.getPackageName(), services.get(0).serviceInfo.name))
                .putExtra(FirebaseMessagingService.EXTRA_TOKEN, token);
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            // Services cannot be started while the app is in the background.
        }
    }
}

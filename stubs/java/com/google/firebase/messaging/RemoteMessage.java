// Stand-in for Firebase Messaging (not served): a push message with a data map and a notification.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * A message built from the extras of the intent that delivered it: string extras
 * "gcm.notification.title" and "gcm.notification.body" make the notification, the other string
 * extras (except "gcm.*" and "google.*") make the data map.
 */
public class RemoteMessage {

    static final String TITLE_KEY = "gcm.notification.title";
    static final String BODY_KEY = "gcm.notification.body";

    private final Map<String, String> mData = new HashMap<>();
    private final Notification mNotification;

    public RemoteMessage(Bundle bundle) {
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // Extras such as from, collapse_key and message_type stay in this data map, unlike
            // Firebase, whose getData leaves them out.
            if (value instanceof String && !key.startsWith("gcm.") && !key.startsWith("google.")) {
                mData.put(key, (String) value);
            }
        }
        String title = bundle.getString(TITLE_KEY);
        String body = bundle.getString(BODY_KEY);
        mNotification = title != null || body != null ? new Notification(title, body) : null;
    }

    public Map<String, String> getData() {
        return mData;
    }

    /**
     * The notification part; null for a data-only message.
     */
    public Notification getNotification() {
        return mNotification;
    }

    public static class Notification {

        private final String mTitle;
        private final String mBody;

        Notification(String title, String body) {
            mTitle = title;
            mBody = body;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getBody() {
            return mBody;
        }
    }
}

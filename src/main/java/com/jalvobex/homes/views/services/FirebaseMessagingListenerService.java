/*
 * Supplies the app-specific parts that the shared Firebase messaging base service asks for: the
 * activity class to open, the small notification icon, and notification text rendered as HTML
 * behind a fixed URL-decoded prefix.
 */
package com.jalvobex.homes.views.services;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import com.jalvobex.homes.R;
import com.jalvobex.homes.views.activities.SplashActivity;
import com.jalvobex.views.services.BaseFirebaseMessagingListenerService;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class FirebaseMessagingListenerService extends BaseFirebaseMessagingListenerService {

    @Override
    protected Class getSplashActivityClass() {
        return SplashActivity.class;
    }

    @Override
    protected Spanned concatEmoji(String text) throws UnsupportedEncodingException {
        // The two-argument Html.fromHtml exists only from API 24 (N); older releases fall back to
        // the one-argument form, which parses the same way as FROM_HTML_MODE_LEGACY.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The prefix and a space are joined before parsing, so any markup in text is still
            // interpreted.
            return Html.fromHtml(URLDecoder.decode("%F0%9F%8F%A0", "utf-8") + " " + text, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(URLDecoder.decode("%F0%9F%8F%A0", "utf-8") + " " + text);
        }
    }

    @Override
    protected int getNotificationIconResource() {
        return R.drawable.ic_notification;
    }
}

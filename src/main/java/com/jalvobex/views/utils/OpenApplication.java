/*
 * Tries the store app's market: URI first, then the same page as an https URL. startView builds a
 * VIEW intent and adds the new-task flag for contexts that are not an Activity.
 */
package com.jalvobex.views.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the store page of an app.
 */
public class OpenApplication {

    private OpenApplication() {
    }

    /**
     * Opens the app's page in the store app, or in the browser when there is no store app.
     */
    public static void openGooglePlayEntry(Context context, String packageName) {
        try {
            // ActivityNotFoundException here means no app handles market:, so the web address is
            // tried next. A null packageName ends up as the text "null" in the URI.
            startView(context, Uri.parse("market://details?id=" + packageName));
        } catch (ActivityNotFoundException e) {
            try {
                startView(context, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            } catch (ActivityNotFoundException noBrowser) {
                // Nothing can show the page.
            }
        }
    }

    private static void startView(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

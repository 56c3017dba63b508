/*
 * Builds a mailto chooser intent to the configured feedback address and starts it. The subject
 * falls back to a string resource. The body starts with two line breaks and then the one-line
 * device summary from getDeviceInformation. send is the only entry point, and nothing keeps state
 * between calls.
 */
package com.jalvobex.views.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalvobex.mobile.model.entities.v4.common.configuration.FeedbackConfiguration;
import com.jalvobex.views.R;

/**
 * Lets the user write feedback by e-mail to the address of the feedback configuration.
 */
public class Feedback {

    private Feedback() {
    }

    /**
     * Opens an e-mail app with the configured address and subject, and the app version and the
     * device under the text. Without an address nothing happens; without an e-mail app a message
     * says so.
     */
    public static void send(Context context, FeedbackConfiguration configuration) {
        if (configuration == null || TextUtils.isEmpty(configuration.getEmail())) {
            return;
        }
        String subject = !TextUtils.isEmpty(configuration.getSubject())
                ? configuration.getSubject() : context.getString(R.string.feedback_default_subject);

        // ACTION_SENDTO with a bare "mailto:" URI matches only apps that handle the mailto scheme.
        // The recipient goes in EXTRA_EMAIL as a one-element array, the type that extra expects.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{configuration.getEmail()});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The two line breaks leave empty lines above the device summary for the user's text, e.g.
        // "\n\nApp 2.1 - Android 9 - <maker> <model>".
        intent.putExtra(Intent.EXTRA_TEXT, "\n\n" + getDeviceInformation(context));
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.feedback_chooser_title));
        // startActivity from a context that is not an Activity, such as the application context,
        // needs FLAG_ACTIVITY_NEW_TASK, or it throws.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.feedback_no_email_app, Toast.LENGTH_SHORT).show();
        }
    }

    private static String getDeviceInformation(Context context) {
        // If the package info cannot be read, version stays empty and the line reads "App  -
        // Android ...", with two spaces after "App".
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // The version is left out when the package cannot be read.
        }
        return "App " + version + " - Android " + Build.VERSION.RELEASE + " - " + Build.MANUFACTURER + " " + Build.MODEL;
    }
}

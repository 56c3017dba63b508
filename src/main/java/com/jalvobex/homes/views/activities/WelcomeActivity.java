/*
 * Welcome screen from BaseWelcomeActivity, whose notifications link opens SettingsActivity.
 */
package com.jalvobex.homes.views.activities;

import com.jalvobex.views.activities.BaseWelcomeActivity;

/**
 * Welcome screen after signing in or creating an account; its notifications link opens the
 * settings, where the notifications are switched.
 */
public class WelcomeActivity extends BaseWelcomeActivity {

    @Override
    protected Class getNotificationSettingsActivity() {
        return SettingsActivity.class;
    }
}

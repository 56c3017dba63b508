/*
 * Signs up a new user and walks each row of the others menu from the same menu screen. Service
 * rows open web pages, and an app row opens a store link. Feedback hands a mail intent to a
 * chooser. Settings save the profile and the notification switch to the stored user, and a country
 * change reloads the language and configuration. Change password finishes its screen with a
 * confirmation toast. The country change happens before the password change, so later steps run in
 * the new country.
 */
package com.jalvobex.homes;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalvobex.domain.common.SingletonCommon;
import com.jalvobex.homes.views.activities.AboutActivity;
import com.jalvobex.homes.views.activities.ChangePasswordActivity;
import com.jalvobex.homes.views.activities.FeedbackActivity;
import com.jalvobex.homes.views.activities.OthersActivity;
import com.jalvobex.homes.views.activities.SearchActivity;
import com.jalvobex.homes.views.activities.SettingsActivity;
import com.jalvobex.homes.views.activities.WelcomeActivity;
import com.jalvobex.mobile.model.entities.v4.common.User;
import com.jalvobex.views.activities.BaseWebViewActivity;
import com.jalvobex.views.utils.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.jalvobex.homes.HomesApp.click;
import static com.jalvobex.homes.HomesApp.idleUntil;
import static com.jalvobex.homes.HomesApp.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The others menu of a signed-in user: the extra service links, about (the other apps),
 * feedback by e-mail, settings (profile name, notifications, country and with it the language)
 * and change password.
 */
@RunWith(RobolectricTestRunner.class)
public class OthersMenuTest {

    @Test
    public void othersMenuRows() throws Exception {
        SearchActivity home = HomesApp.startApp();
        // Account.signUp makes the new account and returns its welcome screen.
        WelcomeActivity welcome = Account.signUp(home, "bea@example.org", "Bea", "secret1");
        click(welcome, R.id.button_welcome_continue);
        // Continuing from the welcome screen leads to the others menu.
        OthersActivity others = Robolectric.buildActivity(OthersActivity.class, nextStarted(OthersActivity.class.getName())).setup().get();

        RecyclerView services = (RecyclerView) others.findViewById(R.id.recyclerview_others_services);
        assertEquals(2, services.getAdapter().getItemCount());
        // getChildAt only works because setup() laid out the list; child 0 is the first row shown.
        assertEquals("Mortgages", ((TextView) services.getChildAt(0).findViewById(R.id.textview_services_title)).getText().toString());
        services.getChildAt(0).performClick();
        // The page path carries the country code, GB at this point, before the settings change it.
        assertTrue(nextStarted(BaseWebViewActivity.class.getName()).getStringExtra("webview_url").endsWith("/pages/GB/mortgages"));

        click(others, R.id.relative_layout_others_about);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, nextStarted(AboutActivity.class.getName())).setup().get();
        RecyclerView apps = (RecyclerView) about.findViewById(R.id.jalvobex_app_rv);
        // The first app listed is the other app named "Jobs".
        assertEquals("Jobs", ((TextView) apps.getChildAt(0).findViewById(R.id.textview_about_app_name)).getText().toString());
        apps.getChildAt(0).performClick();
        // Its store link opens the app's page by package name through the market: scheme.
        assertEquals("market://details?id=com.jalvobex.jobs", shadowOf(about).getNextStartedActivity().getDataString());

        click(others, R.id.relative_layout_others_feedback);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, nextStarted(FeedbackActivity.class.getName())).setup().get();
        // Account.type fills the message field as the user would.
        Account.type(feedback, R.id.edittext_feedback_message, "Nice app");
        click(feedback, R.id.button_feedback_send);
        // The feedback screen starts a chooser, which carries the mail intent in EXTRA_INTENT.
        Intent mail = shadowOf(feedback).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The first recipient is the country's feedback address.
        assertEquals("feedback@uk.listings.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Nice app", mail.getStringExtra(Intent.EXTRA_TEXT));

        click(others, R.id.relative_layout_others_settings);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, nextStarted(SettingsActivity.class.getName())).setup().get();
        Account.type(settings, R.id.edittext_settings_name, "Beatriz");
        click(settings, R.id.button_settings_save_profile);
        // Saving goes to the server and the stored user changes only after the answer, so the test
        // waits.
        idleUntil(() -> "Beatriz".equals(storedUser().getName()));
        ((SwitchCompat) settings.findViewById(R.id.switch_settings_notifications)).setChecked(false);
        // Boolean.FALSE.equals also copes with a null value while the change is on its way.
        idleUntil(() -> Boolean.FALSE.equals(storedUser().getNotificationsEnabled()));
        Spinner countries = (Spinner) settings.findViewById(R.id.spinner_settings_country);
        // The listener is called directly with position 1, which selects ES as the assertions
        // show, so the callback runs at once.
        countries.getOnItemSelectedListener().onItemSelected(countries, null, 1, 1);
        // The result code tells the caller that the country changed.
        idleUntil(() -> shadowOf(settings).getResultCode() == SettingsActivity.RESULT_COUNTRY_CHANGED);
        assertEquals("ES", SingletonCommon.getInstance().getCountries().getCountrySelected());
        // Picking the country also stores its language, es_ES here.
        assertEquals("es_ES", PreferencesManager.getInstance().getStringValue("Language"));
        // The configuration is fetched again for the new country, so its legal notice path now
        // holds ES.
        assertTrue(SingletonCommon.getInstance().getConfiguration().getLoginConfiguration().getLegalNoticeURL().contains("/pages/ES/"));

        click(others, R.id.relative_layout_others_change_password);
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, nextStarted(ChangePasswordActivity.class.getName())).setup().get();
        Account.type(change, R.id.edittext_changepassword_current, "secret1");
        Account.type(change, R.id.edittext_changepassword_new, "secret2");
        Account.type(change, R.id.edittext_changepassword_repeat, "secret2");
        // The password change goes to the server, and the screen finishes only after it succeeds.
        click(change, R.id.button_changepassword);
        idleUntil(change::isFinishing);
        // The confirmation toast text comes from the app's resources.
        assertEquals(change.getString(R.string.change_password_done), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The user as the app stores it after the server's answers; the waits above poll this value.
     */
    private static User storedUser() {
        return SingletonCommon.getInstance().getUserResponse().getUser();
    }
}

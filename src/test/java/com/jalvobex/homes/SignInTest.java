/*
 * Walks one user through sign-up, log-out and log-in. Each screen is a Robolectric activity built
 * from the intent the previous screen started, read through nextStarted, so the steps must run in
 * this order. The sign-up controller is kept so it can be paused and resumed around the terms
 * screen. The forgotten-password dialog is read through ShadowAlertDialog, and the mail it causes
 * is checked in the server replacement's "mails" records. The last steps check the login intent's
 * user action and follow the clickable span of the welcome screen's notifications text to the
 * settings.
 */
package com.jalvobex.homes;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvobex.homes.views.activities.OthersActivity;
import com.jalvobex.homes.views.activities.SearchActivity;
import com.jalvobex.homes.views.activities.SettingsActivity;
import com.jalvobex.homes.views.activities.SignInActivity;
import com.jalvobex.homes.views.activities.WelcomeActivity;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileUserAction;
import com.jalvobex.views.activities.TermsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.jalvobex.homes.HomesApp.click;
import static com.jalvobex.homes.HomesApp.idleUntil;
import static com.jalvobex.homes.HomesApp.nextStarted;
import static com.jalvobex.homes.HomesApp.text;
import static com.jalvobex.homes.HomesApp.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new e-mail gets the new-account form and, also after reading the terms, the welcome
 * screen; log out from the others menu; an existing e-mail gets the password form, where a wrong
 * password is refused, the password can be asked for, and the right one welcomes the user back,
 * with a link to the notification settings.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void createAccountLogOutAndLogInAgain() throws Exception {
        SearchActivity home = HomesApp.startApp();
        // The terms, opened from the new-account form, pause the sign-in screen before the account
        // is created.
        Account.openMenuItem(home, Account.MENU_SIGN_IN);
        ActivityController<SignInActivity> signUp = Robolectric.buildActivity(SignInActivity.class, nextStarted(SignInActivity.class.getName())).setup();
        // The e-mail is not yet known, so the form passed here, the new-account form, is the one
        // expected to show.
        Account.enterEmail(signUp.get(), "ana@example.org", R.id.layout_newaccount_form);
        click(signUp.get(), R.id.textview_newaccount_terms);
        nextStarted(TermsActivity.class.getName());
        // Pausing and resuming plays the return from the terms screen; the form is filled and sent
        // only after it, so it must still work then.
        signUp.pause().resume();
        Account.type(signUp.get(), R.id.edittext_newaccount_name, "Ana");
        Account.type(signUp.get(), R.id.edittext_newaccount_password, "secret1");
        Account.type(signUp.get(), R.id.edittext_newaccount_repeatpassword, "secret1");
        ((CheckBox) signUp.get().findViewById(R.id.checkbox_newaccount_terms)).setChecked(true);
        click(signUp.get(), R.id.button_newaccount);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, nextStarted(WelcomeActivity.class.getName())).setup().get();
        assertEquals(welcome.getString(R.string.welcome_to_jalvobex), text(welcome, R.id.textview_welcome_title));
        assertEquals("Ana", text(welcome, R.id.textview_welcome_name));

        click(welcome, R.id.button_welcome_continue);
        OthersActivity others = Robolectric.buildActivity(OthersActivity.class, nextStarted(OthersActivity.class.getName())).setup().get();
        assertEquals("ana@example.org", text(others, R.id.textview_others_user));
        click(others, R.id.relative_layout_others_signin);
        // While signed in, the sign-in row of the others screen logs out; its label turning back
        // to the sign-in text shows that the log-out finished.
        waitForText(others, R.id.textview_others_signin, others.getString(R.string.others_signin));

        // Clicked again while logged out, the same row opens the sign-in screen.
        click(others, R.id.relative_layout_others_signin);
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, nextStarted(SignInActivity.class.getName())).setup().get();
        Account.enterEmail(signIn, "ana@example.org", R.id.layout_login_form);
        // A known e-mail shows the login form, and the new-account form stays gone.
        assertEquals(View.GONE, signIn.findViewById(R.id.layout_newaccount_form).getVisibility());

        Account.type(signIn, R.id.edittext_login_password, "wrong11");
        click(signIn, R.id.button_signin_login);
        TextInputLayout password = (TextInputLayout) signIn.findViewById(R.id.textinputlayout_login_password);
        // The error appears only once the login answer comes back, so the test polls for it.
        idleUntil(() -> password.getError() != null);
        assertEquals(signIn.getString(R.string.error_incorrect_password), password.getError().toString());

        click(signIn, R.id.textview_login_forgotpassword);
        AlertDialog forgot = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(forgot).getView()).setText("ana@example.org");
        forgot.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The request runs asynchronously, so polling waits for exactly one record in the "mails"
        // collection of the server replacement.
        idleUntil(() -> HomesApp.server.getRecords("mails").size() == 1);
        assertTrue(HomesApp.server.getRecords("mails").get(0).contains("ana@example.org"));

        Account.type(signIn, R.id.edittext_login_password, "secret1");
        click(signIn, R.id.button_signin_login);
        Intent welcomeBack = nextStarted(WelcomeActivity.class.getName());
        // A login starts WelcomeActivity with user_action LOGIN, and the screen built from that
        // intent must show the welcome-back title instead of the new-account one.
        assertEquals(EnumMobileUserAction.LOGIN, welcomeBack.getSerializableExtra("user_action"));
        welcome = Robolectric.buildActivity(WelcomeActivity.class, welcomeBack).setup().get();
        assertEquals(welcome.getString(R.string.welcome_back), text(welcome, R.id.textview_welcome_title));
        TextView notifications = (TextView) welcome.findViewById(R.id.textview_welcome_notifications);
        ((Spanned) notifications.getText()).getSpans(0, notifications.length(), ClickableSpan.class)[0].onClick(notifications);
        nextStarted(SettingsActivity.class.getName());
    }
}

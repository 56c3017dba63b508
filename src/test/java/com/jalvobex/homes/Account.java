/*
 * Drives the sign-in flow through the app's own views. A side-menu action on the home asks the app
 * to start the sign-in screen, and that screen is then built from the intent the app started,
 * filled in and submitted. Calls go in order: openSignIn, then enterEmail, then the form the
 * server's answer opened. signUp chains these steps through to the welcome screen.
 */
package com.jalvobex.homes;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jalvobex.homes.views.activities.SearchActivity;
import com.jalvobex.homes.views.activities.SignInActivity;
import com.jalvobex.homes.views.activities.WelcomeActivity;

import org.robolectric.Robolectric;

import static com.jalvobex.homes.HomesApp.click;
import static com.jalvobex.homes.HomesApp.idleUntil;
import static com.jalvobex.homes.HomesApp.nextStarted;

/**
 * Account steps the way a user takes them: the sign-in screen from the home's side menu, and the
 * forms of the sign-in screen.
 */
final class Account {

    /** Side menu item of the sign-in screen (server menu configuration). */
    static final int MENU_SIGN_IN = 6;
    /** Side menu item of the others menu. */
    static final int MENU_OTHERS = 5;

    private Account() {
    }

    /**
     * Triggers the item's action directly on the NavigationView's menu, with no drawer opened and
     * no tap, so the home reacts as it would to a selection of that id.
     */
    static void openMenuItem(SearchActivity home, int itemId) {
        ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(itemId, 0);
    }

    static SignInActivity openSignIn(SearchActivity home) {
        openMenuItem(home, MENU_SIGN_IN);
        // The menu action only asks the app to start the screen. Robolectric builds the activity
        // here from the intent that start produced, and setup runs it through create, start and
        // resume.
        return Robolectric.buildActivity(SignInActivity.class, nextStarted(SignInActivity.class.getName())).setup().get();
    }

    /**
     * The e-mail step: types it and presses Next, then waits for the form the server's answer
     * opens (R.id.layout_login_form or R.id.layout_newaccount_form).
     */
    static void enterEmail(SignInActivity signIn, String email, int expectedForm) {
        type(signIn, R.id.edittext_signin_email, email);
        click(signIn, R.id.button_signin_next);
        idleUntil(() -> signIn.findViewById(expectedForm).getVisibility() == View.VISIBLE);
    }

    /**
     * Creates an account from the home, and returns the welcome screen it leads to.
     */
    static WelcomeActivity signUp(SearchActivity home, String email, String name, String password) {
        SignInActivity signIn = openSignIn(home);
        enterEmail(signIn, email, R.id.layout_newaccount_form);
        type(signIn, R.id.edittext_newaccount_name, name);
        type(signIn, R.id.edittext_newaccount_password, password);
        // The repeat field gets the same password, so the two fields match.
        type(signIn, R.id.edittext_newaccount_repeatpassword, password);
        ((CheckBox) signIn.findViewById(R.id.checkbox_newaccount_terms)).setChecked(true);
        click(signIn, R.id.button_newaccount);
        // Submitting starts the welcome screen, which is built set up from the intent of that
        // start.
        return Robolectric.buildActivity(WelcomeActivity.class, nextStarted(WelcomeActivity.class.getName())).setup().get();
    }

    /**
     * Sets the text directly rather than typing it; a view with that id that isn't an EditText
     * fails the cast.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}

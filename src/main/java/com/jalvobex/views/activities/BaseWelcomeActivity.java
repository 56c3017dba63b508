/*
 * Shows a welcome screen after sign-in or sign-up and then hands off to an activity named by the
 * launching intent. onCreate fills the texts from the "user" and "user_action" extras and keeps
 * any "search_parameters" extra. It wires the continue button to start the "activity_class" target
 * in a fresh task, forwarding those parameters. On a login, a user with notifications enabled sees
 * a tappable sentence in place of the tip, and tapping it opens the notification settings screen
 * supplied by the subclass.
 */
package com.jalvobex.views.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;
import com.jalvobex.mobile.model.entities.v4.common.User;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileUserAction;
import com.jalvobex.views.R;

public abstract class BaseWelcomeActivity extends AppCompatActivity {

    /**
     * Optional search state taken from the launching intent; it stays null when the extra is
     * absent, and then nothing is forwarded to the next screen.
     */
    private SearchParameters mSearchParameters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_welcome);
        // Runs after setContentView because it looks up views from that layout.
        setWelcomingTexts();

        // Read once here and captured by the click listener, so the target stays fixed while the
        // screen is shown.
        final Class nextActivityToStartClass = (Class)getIntent().getExtras().getSerializable("activity_class");

        if (getIntent().hasExtra("search_parameters")) {
            mSearchParameters = (SearchParameters)getIntent().getSerializableExtra("search_parameters");
        }

        Button nextButton = (Button)ButterKnife.findById(this, R.id.button_welcome_continue);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(BaseWelcomeActivity.this, nextActivityToStartClass);

                if (BaseWelcomeActivity.this.mSearchParameters != null) {
                    intent.putExtra("search_parameters", BaseWelcomeActivity.this.mSearchParameters);
                }

                startActivityInNewTask(intent);
            }
        });

    }


    /**
     * Clearing the task together with NEW_TASK leaves the started activity alone in its task, so
     * going back from it does not return to this welcome screen.
     */
    protected void startActivityInNewTask(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Subclasses supply the activity that is opened when the notifications link is tapped.
     */
    protected abstract Class getNotificationSettingsActivity();


    private void setWelcomingTexts() {

        TextView welcomingTitle = (TextView)ButterKnife.findById(this, R.id.textview_welcome_title);
        TextView welcomingName = (TextView)ButterKnife.findById(this, R.id.textview_welcome_name);
        TextView welcomingTip = (TextView)ButterKnife.findById(this, R.id.textview_welcome_tip);
        TextView notifications = (TextView)ButterKnife.findById(this, R.id.textview_welcome_notifications);

        User user = (User)getIntent().getExtras().getSerializable("user");

        // When no name is set, falls back to the part of the email before the first "@".
        String username = user.getName() != null ? user.getName() : user.getEmail().substring(0, user.getEmail().indexOf("@"));
        EnumMobileUserAction userAction = null;

        if (getIntent() != null && getIntent().getExtras() != null) {
            userAction = (EnumMobileUserAction)getIntent().getExtras().getSerializable("user_action");
        }

        // A missing action or any action other than LOGIN counts as a new user and selects the
        // first-visit title and tip.
        boolean isLogin = userAction != null && userAction.equals(EnumMobileUserAction.LOGIN);
        String title = isLogin ? getString(R.string.welcome_back) : getString(R.string.welcome_to_jalvobex);
        String tip = isLogin ? getString(R.string.welcome_back_tip) : getString(R.string.welcome_tip);

        // On login, exactly one of the tip and the notifications sentence stays visible; for other
        // actions both keep their layout visibility.
        if (isLogin) {

            if (user.getNotificationsEnabled()) {
                showNotificationsTextClickable(notifications);
                welcomingTip.setVisibility(View.GONE);
            } else {
                notifications.setVisibility(View.GONE);
            }
        }

        welcomingTitle.setText(title);
        welcomingName.setText(username);
        welcomingTip.setText(tip);
    }

    private void showNotificationsTextClickable(TextView notifications) {

        // The text between "[" and "]" becomes the clickable link; the end index accounts for the removed "["
        int startTag = getString(R.string.welcome_back_notifications).indexOf("[");
        // Example: for "ab[cd]e" the start is 2 and "]" sits at 5, so the end is 4; with both
        // brackets removed the text is "abcde", and the span 2..4 covers "cd".
        int endTag = getString(R.string.welcome_back_notifications).indexOf("]") - 1;

        String replaced = getString(R.string.welcome_back_notifications).replace("[", "");
        replaced = replaced.replace("]", "");

        SpannableString ss = new SpannableString(replaced);
        ss.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {

                startActivity(new Intent(BaseWelcomeActivity.this.getBaseContext(), getNotificationSettingsActivity()));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Only the colour is set and super is not called, so the link text gets the accent
                // colour without the default underline.
                ds.setColor(BaseWelcomeActivity.this.getResources().getColor(R.color.text_color_accent));
            }
        },startTag, endTag, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        notifications.setText(ss, TextView.BufferType.SPANNABLE);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        notifications.setMovementMethod(LinkMovementMethod.getInstance());
    }
}

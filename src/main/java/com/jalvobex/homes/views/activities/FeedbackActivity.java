/*
 * Collects a feedback message and hands it to an e-mail app. sendFeedback checks the text, reads
 * the feedback configuration from a lazily built ConfigurationPresenter, and starts a chooser with
 * an ACTION_SENDTO mailto intent whose recipient and subject come from that configuration. The
 * screen closes only once the chooser has started; with no e-mail app it stays open and shows a
 * toast.
 */
package com.jalvobex.homes.views.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jalvobex.homes.R;
import com.jalvobex.homes.mvp.presenters.ConfigurationPresenter;
import com.jalvobex.homes.views.application.HomesApplication;
import com.jalvobex.mobile.model.entities.v4.common.configuration.FeedbackConfiguration;
import com.jalvobex.views.activities.BaseActionBarActivity;
import com.jalvobex.views.utils.TrackingUtils;

/**
 * Feedback from the others menu: the user writes a message, which goes by e-mail to the address
 * and with the subject of the country's feedback configuration.
 */
public class FeedbackActivity extends BaseActionBarActivity {

    private ConfigurationPresenter mConfigurationPresenter;
    private EditText mMessageEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setupActionBar();
        setToolbarTitle(getString(R.string.title_activity_feedback));

        mMessageEditText = (EditText) findViewById(R.id.edittext_feedback_message);
        findViewById(R.id.button_feedback_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedback();
            }
        });
        TrackingUtils.trackScreen(this, "FEEDBACK");
    }

    private void sendFeedback() {
        // The text is trimmed, so a message of only spaces counts as empty and is refused on its
        // field.
        String message = mMessageEditText.getText().toString().trim();
        if (TextUtils.isEmpty(message)) {
            mMessageEditText.setError(getString(R.string.error_field_required));
            mMessageEditText.requestFocus();
            return;
        }
        FeedbackConfiguration configuration = getConfigurationPresenter().getFeedbackConfiguration();
        // The bare mailto URI limits the choice to e-mail apps; the recipient, subject and body
        // travel as extras.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{configuration.getEmail()});
        // A null or empty configured subject falls back to the feedback_default_subject string.
        intent.putExtra(Intent.EXTRA_SUBJECT, !TextUtils.isEmpty(configuration.getSubject())
                ? configuration.getSubject() : getString(R.string.feedback_default_subject));
        intent.putExtra(Intent.EXTRA_TEXT, message);
        try {
            // startActivity throws ActivityNotFoundException when nothing can take the intent;
            // tracking and finish are then skipped, keeping the typed message.
            startActivity(Intent.createChooser(intent, getString(R.string.feedback_chooser_title)));
            TrackingUtils.trackEvent(this, "ENGAGEMENT", "FEEDBACK", "SEND");
            finish();
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.feedback_no_email_app, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Built on first use, so the configuration is read only when a message is sent.
     */
    private ConfigurationPresenter getConfigurationPresenter() {
        if (mConfigurationPresenter == null) {
            mConfigurationPresenter = new ConfigurationPresenter(HomesApplication.getBaseComponent(this), HomesApplication.getComponent(this));
        }
        return mConfigurationPresenter;
    }
}

/*
 * Carries out a share or report action on a listing passed in the intent, then closes. onCreate
 * reads the listing, its list position and an action code: code 2 starts sharing, code 3 opens a
 * report dialog, and other codes leave the activity open with nothing done. Sharing shortens the
 * listing's share URL through UtilsDeeplink, which calls back shortenUrlFinished to build a
 * plain-text send chooser and log the share. Reporting maps the chosen radio button's position to
 * a report type, which goes through a lazily created presenter, and to a tracking action; it then
 * sets the result and closes.
 */
package com.jalvobex.views.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ShareEvent;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.enums.EnumReportListingType;
import com.jalvobex.mvp.presenters.BaseReportListingPresenter;
import com.jalvobex.views.R;
import com.jalvobex.views.application.BaseApplication;
import com.jalvobex.views.listeners.ShortenUrlListener;
import com.jalvobex.views.utils.TrackingUtils;
import com.jalvobex.views.utils.UtilsDeeplink;

public class ChromeTabActionsActivity extends AppCompatActivity implements ShortenUrlListener {
    private Listing mListing;
    /**
     * Action code read from the intent; it stays 0 when there are no extras, which matches neither
     * handled case.
     */
    private int mAction;
    /**
     * Subject text for the share intent, set by shareListing before shortening starts and read
     * later in shortenUrlFinished.
     */
    private String mMessage;
    /**
     * Position of the listing in the caller's list, -1 when not supplied; used only in the report
     * tracking label.
     */
    private int mPosition;
    private BaseReportListingPresenter mReportListingPresenter;


    //Radio button IDs
    private static final int LINK_BROKEN_RB = 0;
    /**
     * These values are child positions within the radio group, not view IDs, so the order of
     * buttons in dialog_report_listing must match them.
     */
    private static final int CANT_CONTACT_RB = 1;
    private static final int AD_NOT_AVAILABLE_RB = 2;
    private static final int INVALID_CONTENT_RB = 3;
    private static final int REMOVE_ADD_FROM_JALVOBEX_RB = 4;
    private static final int FRAUD = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getExtras() != null) {
            mListing = (Listing) getIntent().getExtras().getSerializable("listing");
            mPosition = getIntent().getExtras().getInt("listing_position", -1);
            mAction = getIntent().getExtras().getInt("com.jalvobex.ACTION_SOURCE");
        }

        switch (mAction) { // action requested from the custom tab
            case 2:
                shareListing(getIntent().getExtras().getString(Intent.EXTRA_TEXT));
                // finish is called right after the shortening request is made, without waiting for
                // shortenUrlFinished.
                finish();
                break;
            case 3:
                showReportListingDialog();
                break;
            default:
                // any other action is ignored
                break;
        }

    }

    /**
     * Created on first use, so the presenter is only built when a report is actually sent.
     */
    protected BaseReportListingPresenter getReportListingPresenter() {
        if (mReportListingPresenter == null) {
            mReportListingPresenter = new BaseReportListingPresenter(BaseApplication.getBaseComponent(this));
        }
        return mReportListingPresenter;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void shortenUrlStarted() {

    }

    @Override
    public void shortenUrlFinished(String url) {

        // An empty result from shortening falls back to the full, unshortened share URL.
        if (url.equals(""))
            url = mListing.getPartnerListing().getShareURL();

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, mMessage);
        sendIntent.putExtra(Intent.EXTRA_TEXT, url);

        // Checking resolveActivity avoids an ActivityNotFoundException when no app accepts plain
        // text; in that case nothing is shown and the share is not tracked.
        if (sendIntent.resolveActivity(getPackageManager()) != null) {
            // Verify it resolves
            startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_item_title)));
            trackListingShared();
        }
    }


    public void shareListing(String title) {
        mMessage = title;
        // The share continues asynchronously in shortenUrlFinished, because this activity is the
        // listener for both callbacks.
        UtilsDeeplink.shortenUrl(mListing.getPartnerListing().getShareURL(), this);
    }

    private void showReportListingDialog() {

        View docView = getLayoutInflater().inflate(R.layout.dialog_report_listing, null);
        final RadioGroup radioGroup = (RadioGroup) docView.findViewById(R.id.report_options_radio_group);
        // The app name is inserted into the generic remove-ad label with String.format; the null
        // check skips this when the layout lacks that button.
        RadioButton btn = (RadioButton) radioGroup.findViewById(R.id.remove_add_from_jalvobex_radio_button);
        if (btn != null)
            btn.setText(String.format(getResources().getString(R.string.remove_ad_from_mitual_radio_button_generic), getResources().getString(R.string.app_name)));

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.report_listing_dialog_title))
                .setPositiveButton(getString(R.string.send_dialog_button).toUpperCase(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int selectedId = radioGroup.getCheckedRadioButtonId();
                        View radioButton = radioGroup.findViewById(selectedId);
                        // Converts the checked button to its position among the group's children,
                        // which both mapping methods below expect.
                        int idx = radioGroup.indexOfChild(radioButton);
                        getReportListingPresenter().reportListingRequest(getEnumReportListingTypeFromRadioButton(idx), mListing);
                        trackListingReported(getActionFromRadioButton(idx), buildLabelForReportingListing(mListing, mPosition));
                        dialog.dismiss();
                        setResult(Activity.RESULT_OK);
                        // Leaves through onBackPressed, which finishes the activity, so the result
                        // set just before reaches the caller.
                        onBackPressed();
                    }
                })
                .setNegativeButton(getString(R.string.cancel_button).toUpperCase(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        setResult(Activity.RESULT_CANCELED);
                        onBackPressed();

                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        setResult(Activity.RESULT_CANCELED);
                        onBackPressed();

                    }
                });

        builder.setView(docView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        alertDialog.setCanceledOnTouchOutside(true);
        // Disabled only after show, because getButton returns null before the dialog is shown; the
        // listener below re-enables it on the first selection, so send cannot be pressed with
        // nothing checked.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
            }
        });
    }

    private void trackListingReported(String action, String label) {
        TrackingUtils.trackEvent(this, "report_listing", action, label);
    }

    /**
     * Builds "clientName|id|listingURL" and adds "|position" only when a position was given, e.g.
     * "name|42|url|3" for position 3.
     */
    private String buildLabelForReportingListing(Listing listing, int position) {

        StringBuilder builder = new StringBuilder();
        builder.append(listing.getPartnerListing().getClientName());
        builder.append("|");
        builder.append(listing.getPartnerListing().getId());
        builder.append("|");
        builder.append(listing.getPartnerListing().getListingURL());
        if (position != -1) {
            builder.append("|");
            builder.append(position);
        }

        return builder.toString();
    }

    /**
     * Returns null for any index outside 0..5, e.g. -1 when no child matches.
     */
    private EnumReportListingType getEnumReportListingTypeFromRadioButton(int radioButtonId) {
        switch (radioButtonId) {
            case LINK_BROKEN_RB:
                return EnumReportListingType.LINK_BROKEN;
            case CANT_CONTACT_RB:
                return EnumReportListingType.CANNOT_CONTACT;
            case AD_NOT_AVAILABLE_RB:
                return EnumReportListingType.LISTING_NOT_AVAILABLE;
            case INVALID_CONTENT_RB:
                return EnumReportListingType.INVALID_CONTENT;
            case REMOVE_ADD_FROM_JALVOBEX_RB:
                return EnumReportListingType.REMOVE_LISTING;
            case FRAUD:
                return EnumReportListingType.FRAUD;
        }

        return null;
    }

    private void trackListingShared() {
        TrackingUtils.trackEvent(this, "ENGAGEMENT", "SHARE_LISTING", "FROM_SHARE_BUTTON");
        // Answers receives the client name, the listing title as content type and the listing id.
        Answers.getInstance().logShare(new ShareEvent()
                .putMethod("Share Button")
                .putContentName(mListing.getPartnerListing().getClientName())
                .putContentType(mListing.getPartnerListing().getTitle())
                .putContentId(mListing.getPartnerListing().getId()));
    }

    /**
     * Uses the same index mapping as getEnumReportListingTypeFromRadioButton, so the two switches
     * must be changed together.
     */
    private String getActionFromRadioButton(int radioButtonId) {
        switch (radioButtonId) {
            case LINK_BROKEN_RB:
                return "LINK_BROKEN";
            case CANT_CONTACT_RB:
                return "CANT_CONTACT_OWNER";
            case AD_NOT_AVAILABLE_RB:
                return "AD_NOT_AVAILABLE";
            case INVALID_CONTENT_RB:
                return "INVALID_CONTENT";
            case REMOVE_ADD_FROM_JALVOBEX_RB:
                return "REMOVE_AD_FROM_JALVOBEX";
            case FRAUD:
                return "FRAUD";
        }

        return null;
    }
}

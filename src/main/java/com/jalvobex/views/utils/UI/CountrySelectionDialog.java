/*
 * Shows a one-time dialog that names the selected country. Its keep button only dismisses it; its
 * change button dismisses it and then launches the given settings activity for result. Every
 * dismissal, whether from a button, the back key or a touch outside, reaches the activity through
 * OnCountrySelectionListener when the activity implements it. The shown flag is written right
 * after show(), so the dialog is not offered again even when the user leaves without choosing.
 */
package com.jalvobex.views.utils.UI;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.jalvobex.mobile.model.entities.v4.common.Country;
import com.jalvobex.views.R;
import com.jalvobex.views.utils.PreferencesManager;

/**
 * On the first start, tells the user which country the app searches in and offers to change it.
 * Changing opens the settings screen for result, with request code 4, and the settings screen
 * answers 12 when the country (and with it the language) changed. The dialog is shown once; the
 * preference key records that.
 * <p>
 * An activity that implements OnCountrySelectionListener hears when the dialog goes away.
 */
public class CountrySelectionDialog {

    /**
     * Request code of the settings screen; the search screen reads its result under this code.
     */
    public static final int REQUEST_CODE_SETTINGS = 4;

    /**
     * Preference flag that is set once the dialog has appeared; it is private, so only this class
     * reads or writes it here.
     */
    private static final String PREF_COUNTRY_SELECTION_SHOWN = "country_selection_dialog_shown";

    /**
     * Told when the dialog is dismissed, whatever the choice.
     */
    public interface OnCountrySelectionListener {
        void onDismiss();
    }

    private final Activity mActivity;
    private final Country mSelectedCountry;
    /**
     * Raw Class of the settings screen; when it is null, the change button only dismisses the
     * dialog.
     */
    private final Class mSettingsActivity;

    public CountrySelectionDialog(Activity activity, Country selectedCountry, Class settingsActivity) {
        mActivity = activity;
        mSelectedCountry = selectedCountry;
        mSettingsActivity = settingsActivity;
    }

    /**
     * Shows the dialog unless it was shown before, there is no selected country or the activity
     * is finishing.
     */
    public void showCountrySelection() {
        PreferencesManager.initializeInstance(mActivity);
        if (mSelectedCountry == null || mActivity.isFinishing()
                || PreferencesManager.getInstance().getBoolean(PREF_COUNTRY_SELECTION_SHOWN)) {
            return;
        }

        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setTitle(R.string.country_selection_title)
                .setMessage(mActivity.getString(R.string.country_selection_message, mSelectedCountry.getCountryName()))
                .setPositiveButton(R.string.country_selection_keep_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton(R.string.country_selection_change_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Dismissing here also fires the dismiss listener set below, so
                        // OnCountrySelectionListener hears about a change choice as well.
                        dialogInterface.dismiss();
                        openSettings();
                    }
                })
                .create();
        // Set on the created dialog rather than on the builder, so it covers the button clicks,
        // the back key and touches outside alike.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // An activity that does not implement the listener is not told anything.
                if (mActivity instanceof OnCountrySelectionListener) {
                    ((OnCountrySelectionListener) mActivity).onDismiss();
                }
            }
        });
        dialog.show();
        // Written only after show(), so a show() that throws leaves the flag unset, and the next
        // call tries again.
        PreferencesManager.getInstance().setBoolean(PREF_COUNTRY_SELECTION_SHOWN, true);
    }

    private void openSettings() {
        // A null settings class leaves the change button without effect beyond closing the dialog.
        if (mSettingsActivity != null) {
            mActivity.startActivityForResult(new Intent(mActivity, mSettingsActivity), REQUEST_CODE_SETTINGS);
        }
    }
}

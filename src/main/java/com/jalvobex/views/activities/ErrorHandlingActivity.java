/*
 * Base activity that turns server and network status codes into alert dialogs and tracking events.
 * handleError first flags a session error in preferences and replaces the code with a connection
 * error when the network is down. It then picks a dialog, a message from getErrorMessageFromStatus
 * and an event for each code; an expired token also clears the stored credentials. Plain alerts go
 * through showAlert, which keeps a single dialog in the alert field, while the outdated-version
 * case builds its own dialog that offers the store page. handleSuccess reuses the same alert path
 * for confirmations.
 */
package com.jalvobex.views.activities;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.jalvobex.domain.common.SingletonCommon;
import com.jalvobex.mobile.model.Constants;
import com.jalvobex.mobile.model.db.FilePersistence;
import com.jalvobex.mobile.model.entities.v4.common.Status;
import com.jalvobex.views.R;
import com.jalvobex.views.application.BaseApplication;
import com.jalvobex.views.utils.PreferencesManager;
import com.jalvobex.views.utils.TrackingUtils;
import com.jalvobex.views.utils.Utils;

public class ErrorHandlingActivity extends AppCompatActivity {

    /**
     * Created in the constructor from the shared persistence path, so that path must be set in
     * SingletonCommon before any subclass is instantiated.
     */
    protected FilePersistence persistence;
    /**
     * The last dialog shown by showAlert; each new alert replaces it.
     */
    protected AlertDialog alert;

    public ErrorHandlingActivity() {
        persistence = new FilePersistence(SingletonCommon.getInstance().getPathToPersist());
    }

    public void handleError(Status status) {
        //si alguna transaccion da error seteo esta variable
        PreferencesManager.initializeInstance(this);
        // PreferencesManager is initialised with this activity first, because getInstance is used
        // straight after.
        PreferencesManager.getInstance().setBoolean("transaction_session_error", true);

        //damos prioridad al chequeo de conexion
        if (!Utils.isNetworkAvailable()) {
            // The status object itself is changed, so the caller also sees CONNECTION_ERROR on it
            // after this returns.
            status.setCode(Constants.CONNECTION_ERROR);
        }

        switch (status.getCode()) {
            case Constants.STATUS_ERROR:
                showAlertDialogAcceptButton(getResources().getString(R.string.dialog_error_title), getErrorMessageFromStatus(status));
                TrackingUtils.trackEvent(this, "ERROR", "STATUS_ERROR", status.getMessage());
                break;

            case Constants.STATUS_OUTDATED_VERSION_ERROR:
                showAlertDialogUpdateAppError(status);
                // No message is logged here, unlike most other cases.
                TrackingUtils.trackEvent(this, "ERROR", "OUTDATED_VERSION_ERROR", null);
                break;

            // The email-not-found and invalid-password cases show a dialog but log no event.
            case Constants.STATUS_EMAIL_NOT_EXISTS:
                showAlertDialogAcceptButton(getResources().getString(R.string.dialog_error_title), getErrorMessageFromStatus(status));

                break;

            case Constants.TIMEOUT_ERROR:
                showAlertDialogAcceptButton(getResources().getString(R.string.dialog_error_title), getErrorMessageFromStatus(status));
                // Both timeout kinds log under the same "TIMEOUT_ERROR" action and differ only by
                // the value: 1 here and 0 for CONNECTION_TIMEOUT_ERROR.
                TrackingUtils.trackEvent(this, "ERROR", "TIMEOUT_ERROR", status.getMessage(), 1L);
                break;

            case Constants.STATUS_PASSWORD_INVALID_ERROR:
                showAlertDialogAcceptButton(getResources().getString(R.string.dialog_error_title), getErrorMessageFromStatus(status));

                break;

            case Constants.STATUS_AUTH_TOKEN_EXPIRED_ERROR:
                // Credentials are cleared before the dialog, so they are already gone while the
                // user reads it.
                deleteAuthToken();
                showAlertDialogAcceptButton(getResources().getString(R.string.dialog_error_title), getErrorMessageFromStatus(status));
                TrackingUtils.trackEvent(this, "ERROR", "TOKEN_ERROR", status.getMessage());
                break;

            case Constants.SERVER_ERROR:
                showAlertDialogAcceptButton(getResources().getString(R.string.dialog_error_title), getErrorMessageFromStatus(status));
                TrackingUtils.trackEvent(this, "ERROR", "SERVER_ERROR", status.getMessage());
                break;

            case Constants.MAX_SAVED_SEARCH_REACHED:
                // A null title gives the dialog no title bar.
                showAlertDialogAcceptButton(null, getString(R.string.max_saved_searches_reached_message));
                TrackingUtils.trackEvent(this, "storage_interaction", "SEARCH", "MAX_NUMBER_REACHED");
                break;

            case Constants.MAX_FAVORITES_REACHED:
                showAlertDialogAcceptButton(null, getString(R.string.max_favorites_reached_message));
                TrackingUtils.trackEvent(this, "storage_interaction", "LISTING", "MAX_NUMBER_REACHED");
                break;

            case Constants.CONNECTION_TIMEOUT_ERROR:
                showAlertDialogAcceptButton(getResources().getString(R.string.dialog_error_title), getErrorMessageFromStatus(status));
                TrackingUtils.trackEvent(this, "ERROR", "TIMEOUT_ERROR", status.getMessage(), 0L);
                break;

            case Constants.CONNECTION_ERROR: // no connection
                showAlertDialogAcceptButton(getResources().getString(R.string.dialog_error_title), getErrorMessageFromStatus(status));
                TrackingUtils.trackEvent(this, "ERROR", "NO_CONNECTION_ERROR", status.getMessage());
                break;

            // Codes not listed above are shown and tracked the same way as SERVER_ERROR.
            default:
                showAlertDialogAcceptButton(getResources().getString(R.string.dialog_error_title), getErrorMessageFromStatus(status));
                TrackingUtils.trackEvent(this, "ERROR", "SERVER_ERROR", status.getMessage());
                break;
        }
    }

    public void handleSuccess(Status status, String responseMessage) {
        switch (status.getCode()) {
            // Only STATUS_OK shows the caller's message; any other code shows the generic success
            // text.
            case Constants.STATUS_OK:
                showAlertDialogAcceptButton(getResources()
                        .getString(R.string.dialog_ok_title), responseMessage);
                break;
            default:
                showAlertDialogAcceptButton(getResources()
                        .getString(R.string.dialog_ok_title), getResources().getString(R.string.dialog_generic_ok_message_text));
                break;
        }
    }

    /**
     * Several codes share a text. STATUS_ERROR and TIMEOUT_ERROR give the maintenance message,
     * while token expiry, SERVER_ERROR, CONNECTION_TIMEOUT_ERROR and any other code give the
     * generic error.
     */
    protected String getErrorMessageFromStatus(Status status) {
        switch (status.getCode()) {
            case Constants.STATUS_ERROR:
            case Constants.TIMEOUT_ERROR:
                return getResources().getString(R.string.maintenance_server_error);
            case Constants.STATUS_OK:
                return getResources().getString(R.string.dialog_generic_ok_message_text);
            case Constants.STATUS_EMAIL_NOT_EXISTS:
                return getResources().getString(R.string.dialog_forgot_password_email_not_exists);
            case Constants.STATUS_PASSWORD_INVALID_ERROR:
                return getResources().getString(R.string.error_incorrect_password);
            case Constants.CONNECTION_ERROR: // no connection
                return getResources().getString(R.string.no_connection_error_text);
            case Constants.STATUS_AUTH_TOKEN_EXPIRED_ERROR:
            case Constants.SERVER_ERROR:
            default:
                return getResources().getString(R.string.generic_error_message);
        }
    }

    protected void deleteAuthToken() {
        // Both null checks cover the case of no stored user, in which nothing is cleared or
        // written.
        if (SingletonCommon.getInstance().getUserResponse() != null && SingletonCommon.getInstance().getUserResponse().getUser() != null) {

            SingletonCommon.getInstance().getUserResponse().getUser().setAuthToken(null);
            SingletonCommon.getInstance().getUserResponse().getUser().setEmail(null);
            SingletonCommon.getInstance().getUserResponse().getUser().setAlertsEnabled(null);
            // The whole response is stored again so the cleared token, email and alerts flag
            // persist past a restart.
            persistence.storeObject(SingletonCommon.getInstance().getUserResponse());
        }
    }

    protected void showAlertDialogAcceptButton(String title, String message) {
        showAlert(title, message, true);
    }

    protected void showAlertDialogAcceptButtonNotCancelable(String title, String message) {
        showAlert(title, message, false);
    }

    /**
     * The cancelable flag only controls closing by a touch outside the dialog; the back key can
     * still dismiss it.
     */
    private void showAlert(String title, String message, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message)
                .setPositiveButton(getResources().getString(R.string.dialog_accept_button_text), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        // Skipped while the activity is finishing, since a closing activity should not open a new
        // window. The previous alert is dismissed first so only one stays on screen.
        if (!isFinishing()) {
            if (alert != null && alert.isShowing()) {
                alert.dismiss();
            }
            alert = builder.create();
            alert.setCanceledOnTouchOutside(cancelable);
            alert.show();
        }
    }

    protected void showAlertDialogUpdateAppError(Status status) {
        // This local builder shadows the alert field, so the update dialog is not kept there and a
        // later showAlert will not dismiss it.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getResources().getString(R.string.dialog_update_error_title));
        alert.setMessage(getResources().getString(R.string.dialog_update_app_error_message))
                .setPositiveButton(getResources().getString(R.string.dialog_download_button_text), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        final String appPackageName = BaseApplication.PACKAGE_NAME;
                        try {
                            // The market URI opens the installed store app; if no app handles it,
                            // the web store page is opened instead.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));

                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.dialog_not_now_button_text), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // Declining the update also closes this activity.
                        finish();
                    }
                });


        alert.create();

        if (!isFinishing()) {
            alert.show();
        }
    }
}

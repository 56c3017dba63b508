/*
 * Checks that the splash start survives a failing server. The REST client is first pointed at an
 * address where a start step fails, and the test waits for the retry dialog. It then points the
 * client at the local test server and retries, expecting the home to open with the country, user
 * and configuration loaded.
 */
package com.jalvobex.homes;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.jalvobex.domain.common.SingletonCommon;
import com.jalvobex.homes.views.activities.SearchActivity;
import com.jalvobex.homes.views.activities.SplashActivity;
import com.jalvobex.mobile.model.rest.RestDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.jalvobex.homes.HomesApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The start loads countries, registers the device user, loads the configuration and the
 * saved searches, then opens the home search screen; a failed step shows the retry dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startRetriesAFailedStepThenOpensTheHome() throws Exception {
        String serverAddress = HomesApp.startServer().getAddress();
        // This is set after startServer, so the first requests go to the failing address and not
        // to the server.
        RestDataSource.setApiAddress("127.0.0.1:1");
        Robolectric.buildActivity(SplashActivity.class).setup();

        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog retryDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Retry", retryDialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        // The real address goes in before the retry click, so the retried step reaches the server.
        RestDataSource.setApiAddress(serverAddress);
        retryDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the home to start, so the singleton is read only once every start step has
        // finished.
        HomesApp.nextStarted(SearchActivity.class.getName());

        SingletonCommon app = SingletonCommon.getInstance();
        assertEquals("GB", app.getCountries().getCountrySelected());
        assertNotNull(app.getUserResponse().getUser().getUserID());
        assertNotNull(app.getConfiguration().getMenuConfiguration());
    }
}

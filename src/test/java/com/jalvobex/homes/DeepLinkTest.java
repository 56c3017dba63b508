/*
 * Checks the Spanish-domain link in two steps. First, the manifest must resolve it to the splash
 * activity. Second, starting the splash with it must open the results for the link's path and id,
 * switch the selected country to ES with a toast, and load the new country's configuration.
 */
package com.jalvobex.homes;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.jalvobex.domain.common.SingletonCommon;
import com.jalvobex.homes.views.activities.SplashActivity;
import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * A link to a country domain opens the app (the manifest's filters), switches to that
 * country and opens the results of the link's text with the listing it names.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Test
    public void aCountryDomainLinkSwitchesCountryAndOpensTheResults() throws Exception {
        HomesApp.startServer();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.es.listings.example/pisos-madrid?id=es-01"));
        // The package manager does the resolving, so this tests the manifest's intent filters
        // rather than the activity.
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(SplashActivity.class.getName(), handler.activityInfo.name);

        Robolectric.buildActivity(SplashActivity.class, link).setup();
        SearchParameters parameters = (SearchParameters) HomesApp.nextStarted(HomesApp.RESULTS)
                .getSerializableExtra("search_parameters");

        // The path segment becomes the search text, and the id query parameter becomes the
        // referred listing.
        assertEquals("pisos-madrid", parameters.getSearchText());
        assertEquals("es-01", parameters.getReferredListingID());
        assertEquals("ES", SingletonCommon.getInstance().getCountries().getCountrySelected());
        assertEquals("Now searching in España", ShadowToast.getTextOfLatestToast());
        // The switch expired the configuration and asked for the new country's one.
        HomesApp.idleUntil(() -> SingletonCommon.getInstance().getConfiguration().getStatus().getETag() != null);
    }
}

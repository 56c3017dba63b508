/*
 * Checks that each legal row of the others menu opens the web view screen on the running server's
 * page for GB. The loop takes each row's URL from the started intent and builds the web view
 * screen from that intent. It checks the URL the web view loaded, then fetches the page over HTTP
 * and checks its heading. The terms screen is built directly with a URL extra, and its loaded URL
 * is checked the same way.
 */
package com.jalvobex.homes;

import android.content.Intent;
import android.webkit.WebView;

import com.jalvobex.homes.views.activities.OthersActivity;
import com.jalvobex.homes.views.activities.SearchActivity;
import com.jalvobex.views.activities.BaseWebViewActivity;
import com.jalvobex.views.activities.TermsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static com.jalvobex.homes.HomesApp.click;
import static com.jalvobex.homes.HomesApp.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The legal notice, privacy policy and terms rows of the others menu show the country's
 * pages in the web view; the terms of the new-account form too.
 */
@RunWith(RobolectricTestRunner.class)
public class LegalPagesTest {

    @Test
    public void legalPagesOpenInTheWebView() throws Exception {
        SearchActivity home = HomesApp.startApp();
        // Account.openMenuItem opens the others entry, and the started OthersActivity is then
        // built from its intent.
        Account.openMenuItem(home, Account.MENU_OTHERS);
        OthersActivity others = Robolectric.buildActivity(OthersActivity.class, nextStarted(OthersActivity.class.getName())).setup().get();

        // The three arrays are read by the same index, so they must keep the same length and
        // order: row, page path, expected heading.
        int[] rows = {R.id.relative_layout_others_legal_notice, R.id.relative_layout_others_privacy_policy, R.id.relative_layout_others_conditions};
        String[] pages = {"legal-notice", "privacy-policy", "conditions"};
        String[] titles = {"Legal notice", "Privacy policy", "Terms and conditions"};
        for (int i = 0; i < rows.length; i++) {
            click(others, rows[i]);
            Intent intent = nextStarted(BaseWebViewActivity.class.getName());
            String url = intent.getStringExtra("webview_url");
            // The URL must point at the running server, under the GB pages, with this row's page
            // path.
            assertEquals("http://" + HomesApp.server.getAddress() + "/pages/GB/" + pages[i], url);
            // The shadow web view only records what was loaded, so the last loaded URL is compared
            // with the intent's URL.
            assertEquals(url, loadedUrl(Robolectric.buildActivity(BaseWebViewActivity.class, intent).setup().get()));
            // The shadow web view renders nothing, so the page is fetched directly and its heading
            // is checked in the HTML.
            assertTrue(get(url).contains("<h1>" + titles[i] + "</h1>"));
        }

        Intent terms = new Intent(others, TermsActivity.class).putExtra("terms_url", "http://" + HomesApp.server.getAddress() + "/pages/GB/privacy-policy");
        // TermsActivity reads its URL from the "terms_url" extra; only the end of the loaded URL
        // is compared.
        assertTrue(loadedUrl(Robolectric.buildActivity(TermsActivity.class, terms).setup().get()).endsWith("/pages/GB/privacy-policy"));
    }

    private static String loadedUrl(BaseWebViewActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // getResponseCode sends the request; anything but 200 fails before the body is read.
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads 4 KB at a time until read returns -1 at the end of the stream, then decodes
            // all the bytes as UTF-8 at once, so a character split between reads is kept whole.
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        }
    }
}

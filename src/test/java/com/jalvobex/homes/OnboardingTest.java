/*
 * Starts the splash screen twice against the test server and records the activities each start
 * opens. The first start must open the onboarding page, which loads a bundled HTML file into its
 * web view, along with the home. The second start must open only the home, so the shown onboarding
 * is remembered between starts.
 */
package com.jalvobex.homes;

import android.content.Intent;
import android.webkit.WebView;

import com.jalvobex.homes.views.activities.SearchActivity;
import com.jalvobex.homes.views.activities.SplashActivity;
import com.jalvobex.views.activities.OnboardingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The first start shows the onboarding page as well as the home; later starts show only the
 * home.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    @Test
    public void theFirstStartShowsTheOnboardingOnce() throws Exception {
        HomesApp.startServer();
        List<Intent> firstStart = startSplash();
        // The last index holds the first intent taken from the queue, which must be the
        // onboarding.
        Intent onboarding = firstStart.get(firstStart.size() - 1);
        assertEquals(OnboardingActivity.class.getName(), onboarding.getComponent().getClassName());

        OnboardingActivity page = Robolectric.buildActivity(OnboardingActivity.class, onboarding).setup().get();
        WebView webView = (WebView) page.findViewById(R.id.web_view);
        // The page comes from a raw resource of the app, not from the network.
        assertEquals("file:///android_res/raw/onboarding.html", shadowOf(webView).getLastLoadedUrl());

        List<Intent> secondStart = startSplash();
        // Only the home starts the second time.
        assertEquals(1, secondStart.size());
    }

    /**
     * Starts the launcher and returns what it started, up to the home, in order.
     */
    private static List<Intent> startSplash() {
        // Built with no intent, as a start from the launcher.
        Robolectric.buildActivity(SplashActivity.class).setup();
        List<Intent> started = new ArrayList<>();
        HomesApp.idleUntil(() -> {
            Intent intent;
            // Drains every started activity on each poll; each intent goes to the front, so index
            // 0 is the last one taken.
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                started.add(0, intent);
            }
            // The wait ends once the last intent taken opens the home.
            return !started.isEmpty() && started.get(0).getComponent().getClassName().equals(SearchActivity.class.getName());
        });
        return started;
    }
}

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * J33: the first start shows the onboarding page over the home; later starts don't.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    @Test
    public void theFirstStartShowsTheOnboardingOnce() throws Exception {
        HomesApp.startServer();
        Robolectric.buildActivity(SplashActivity.class).setup();
        HomesApp.nextStarted(SearchActivity.class.getName());
        Intent onboarding = HomesApp.nextStarted(OnboardingActivity.class.getName());

        OnboardingActivity page = Robolectric.buildActivity(OnboardingActivity.class, onboarding).setup().get();
        WebView webView = (WebView) page.findViewById(R.id.web_view);
        assertEquals("file:///android_res/raw/onboarding.html", shadowOf(webView).getLastLoadedUrl());

        Robolectric.buildActivity(SplashActivity.class).setup();
        HomesApp.nextStarted(SearchActivity.class.getName());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}

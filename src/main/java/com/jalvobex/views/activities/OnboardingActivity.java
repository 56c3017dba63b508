/*
 * Copies the "url_parameter" extra into the intent as "webview_url" and only then runs the
 * inherited onCreate. When the extra is absent, null is stored under "webview_url".
 */
package com.jalvobex.views.activities;

import android.os.Bundle;

/**
 * Onboarding shown once after the first start: the page named by the "url_parameter" extra, in
 * the app's web view.
 */
public class OnboardingActivity extends BaseWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("webview_url", getIntent().getStringExtra("url_parameter"));
        super.onCreate(savedInstanceState);
    }
}

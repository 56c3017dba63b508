/*
 * Copies the "terms_url" extra into the intent as "webview_url" and only then runs the inherited
 * onCreate. When the extra is absent, null is stored under "webview_url".
 */
package com.jalvobex.views.activities;

import android.os.Bundle;

/**
 * The terms of the new-account form (BaseSignInActivity): the page of the "terms_url" extra, in
 * the app's web view.
 */
public class TermsActivity extends BaseWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("webview_url", getIntent().getStringExtra("terms_url"));
        super.onCreate(savedInstanceState);
    }
}

/*
 * Displays a web page from the intent extra "webview_url" in a WebView with JavaScript, zoom,
 * cookies and wide viewport enabled. A progress bar is visible from the start, advances with the
 * chrome client's progress, and is hidden when the page finishes or an error is reported.
 */
package com.jalvobex.views.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jalvobex.views.R;

public class BaseWebViewActivity  extends BaseActionBarActivity {
    private WebView mWebView;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        setupActionBar();

        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mProgressBar.setVisibility(View.VISIBLE);
        // A maximum of 100 matches the 0–100 progress the WebView reports.
        mProgressBar.setMax(100);

        mWebView = (WebView) findViewById(R.id.web_view);

        // Without extras nothing loads and the progress bar stays visible.
        if(getIntent().getExtras() != null){
            loadWebView(getIntent().getExtras().getString("webview_url"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadWebView(String url) {
        // The clients are set before loadUrl, so the first load's progress and completion are
        // reported.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                mProgressBar.setProgress(progress);
                super.onProgressChanged(view, progress);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                mProgressBar.setVisibility(View.GONE);
                // The failing URL is appended directly to the message, with no separator.
                Toast.makeText(BaseWebViewActivity.this, "A problem occurred while loading the url" + failingUrl, Toast.LENGTH_SHORT).show();
            }
        });

        CookieManager.getInstance().setAcceptCookie(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);

        mWebView.loadUrl(url);
    }
}

/*
 * Runs one short-link request as an AsyncTask. onPreExecute and onPostExecute run on the main
 * thread and call the callback, while doInBackground runs the blocking
 * URLShortener.shortUrl(String) away from it. An AsyncTask can execute only once, so each request
 * needs a new loader.
 */
package com.jalvobex.views.utils.urlshortener.async;

import android.os.AsyncTask;

import com.jalvobex.views.utils.urlshortener.URLShortener;

/**
 * Asks for a short link in the background and reports to the callback on the main thread: the
 * start before the request, then the short link or null.
 */
public class AsyncLoader extends AsyncTask<Void, Void, String> {

    private final String mUrl;
    private final URLShortener.LoadingCallback mCallback;

    public AsyncLoader(String url, URLShortener.LoadingCallback callback) {
        mUrl = url;
        mCallback = callback;
    }

    @Override
    protected void onPreExecute() {
        if (mCallback != null) {
            mCallback.startedLoading();
        }
    }

    @Override
    protected String doInBackground(Void... voids) {
        return URLShortener.shortUrl(mUrl);
    }

    @Override
    protected void onPostExecute(String shortUrl) {
        if (mCallback != null) {
            mCallback.finishedLoading(shortUrl);
        }
    }
}

/*
 * Static helpers for incoming app links and outgoing share links. One turns a query string into an
 * ordered map of decoded parameters, two read the search path and the id parameter from a Uri, and
 * one wraps the asynchronous URLShortener so that a ShortenUrlListener always receives a non-null
 * result. None of them keeps state between calls.
 */
package com.jalvobex.views.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.jalvobex.views.listeners.ShortenUrlListener;
import com.jalvobex.views.utils.urlshortener.URLShortener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers for the links that open the app (deep links and install referrers) and for sharing
 * short links.
 */
public class UtilsDeeplink {

    private UtilsDeeplink() {
    }

    /**
     * Asks for a short link of the URL. The listener hears the start and then the short link, or
     * an empty string when none could be had, so the caller can share the full URL instead.
     */
    public static void shortenUrl(String url, final ShortenUrlListener listener) {
        // The listener is called from whichever thread URLShortener uses for its callback; this
        // method does not switch threads.
        URLShortener.shortUrl(url, new URLShortener.LoadingCallback() {
            @Override
            public void startedLoading() {
                listener.shortenUrlStarted();
            }

            @Override
            public void finishedLoading(String shortedUrl) {
                // Mapping null to "" here means the listener never has to check for null.
                listener.shortenUrlFinished(shortedUrl != null ? shortedUrl : "");
            }
        });
    }

    /**
     * Splits a query string ("a=1&b=x%20y", with or without a leading "?") into its decoded
     * parameters, in their order. A parameter without "=" gets an empty value; empty pairs are
     * skipped.
     */
    public static Map<String, String> getHashMapFromQuery(String query) throws UnsupportedEncodingException {
        Map<String, String> params = new LinkedHashMap<>();
        if (TextUtils.isEmpty(query)) {
            return params;
        }
        // Only one leading "?" is removed, so "??a=1" gives the key "?a".
        String plainQuery = query.startsWith("?") ? query.substring(1) : query;
        for (String pair : plainQuery.split("&")) {
            // Empty pairs come from doubled or leading separators, such as "a=1&&b=2" or "&a=1".
            if (pair.isEmpty()) {
                continue;
            }
            // Only the first "=" splits the pair, so "q=a=b" gives key "q" and value "a=b".
            int separator = pair.indexOf('=');
            String key = separator >= 0 ? pair.substring(0, separator) : pair;
            String value = separator >= 0 ? pair.substring(separator + 1) : "";
            // URLDecoder also turns "+" into a space; a repeated key keeps its first place in the
            // map but takes the last value.
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    /**
     * The search text a link carries in its path, e.g. "flats-london" for
     * https://host/flats-london. Several path segments are joined with spaces. Empty when the link
     * has no path.
     */
    public static String getLongTailFromUri(Uri uri) {
        if (uri == null) {
            return "";
        }
        List<String> segments = uri.getPathSegments();
        // A link whose path is only "/" has no segments and gives "".
        if (segments == null || segments.isEmpty()) {
            return "";
        }
        // getPathSegments returns decoded segments, so "/flats%20london/new" gives "flats london
        // new".
        return TextUtils.join(" ", segments);
    }

    /**
     * The listing id a link points to (its "id" parameter), or null.
     */
    public static String getIdFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            // Gives the first decoded value of "id", or null when the link has no such parameter.
            return uri.getQueryParameter("id");
        } catch (UnsupportedOperationException e) {
            // Opaque URIs such as "mailto:" have no query parameters.
            return null;
        }
    }
}

// Stand-in for Firebase Functions (not served): callables go over HTTP to the local API server.
package com.google.firebase.functions;

import com.google.firebase.FirebaseApp;

import okhttp3.OkHttpClient;

/**
 * Entry point for callable functions. A call of function {@code name} is
 * {@code POST http://<api>/functions/<name>} with {@code {"data": ...}}; the answer is
 * {@code {"result": ...}}. The api address is the Java system property {@code jalvobex.api}
 * (host:port).
 */
public class FirebaseFunctions {

    static final String API_ADDRESS_PROPERTY = "jalvobex.api";

    private static final OkHttpClient sHttpClient = new OkHttpClient();

    private FirebaseFunctions() {
    }

    public static FirebaseFunctions getInstance(FirebaseApp app) {
        // The app is ignored, and calls go by plain HTTP to the jalvobex.api address instead of
        // Cloud Functions.
        return new FirebaseFunctions();
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(name);
    }

    /**
     * host:port of the API server, or null when the property is not set.
     */
    static String getApiAddress() {
        return System.getProperty(API_ADDRESS_PROPERTY);
    }

    static OkHttpClient getHttpClient() {
        return sHttpClient;
    }
}

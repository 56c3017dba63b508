/*
 * Turns a long URL into a short link through a JSON POST to the API's shortLinks endpoint. The
 * one-argument form runs the request on the calling thread and returns the link, or null on a
 * non-success status or an I/O error. The callback form hands the URL and the callback to an
 * AsyncLoader and returns at once.
 */
package com.jalvobex.views.utils.urlshortener;

import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.Gson;
import com.jalvobex.mobile.model.rest.RestDataSource;
import com.jalvobex.views.application.BaseApplication;
import com.jalvobex.views.utils.urlshortener.async.AsyncLoader;
import com.jalvobex.views.utils.urlshortener.model.RequestModel;
import com.jalvobex.views.utils.urlshortener.model.ResponseModel;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class URLShortener {

    /**
     * The call blocks until the HTTP exchange completes, so it must not run on Android's main
     * thread, where network access is rejected.
     */
    public static String shortUrl(String url){

        OkHttpClient okHttpClient = new OkHttpClient();

        Gson gson = new Gson();
        // The body is the Gson serialization of a RequestModel wrapping the URL, and the API key
        // travels in the query string.
        String model = gson.toJson(new RequestModel(url));
        Request request = new Request.Builder()
                .url("http://" + RestDataSource.getApiAddress() + "/v1/shortLinks?key=" + BaseApplication.API_KEY)
                .post(RequestBody.create(Utils.MEDIA_TYPE, model))
                .build();

        try {
            Response response = okHttpClient.newCall(request).execute();
            // Log only status, the response string contains the request URL with the API key
            Log.d("Jalvobex", response.code() + " " + response.message());

            if (!response.isSuccessful()) {
                Log.d("Jalvobex", response.code() + " " + response.message());
                return null;
            } else {
                // OkHttp lets a response body be read as a string only once, so it is parsed
                // directly into ResponseModel.
                ResponseModel responseModel = gson.fromJson(response.body().string(), ResponseModel.class);
                return responseModel.getShortLink();
            }

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The result arrives through the callback rather than as a return value.
     */
    public static void shortUrl(String url, LoadingCallback callback){
        AsyncLoader asyncLoader = new AsyncLoader(url, callback);
        asyncLoader.execute();
    }


    /**
     * finishedLoading's argument is marked nullable, so implementers must handle a missing short
     * link.
     */
    public interface LoadingCallback {
        void startedLoading();
        void finishedLoading(@Nullable String shortedUrl);
    }
}

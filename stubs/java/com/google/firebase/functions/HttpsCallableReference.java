// Stand-in for Firebase Functions (not served): one callable function, called over HTTP.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A callable function by name. The returned task completes from the HTTP thread; the task
 * library runs its listeners and continuations on the main thread.
 */
public class HttpsCallableReference {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Gson sGson = new GsonBuilder().serializeNulls().create();

    private final String mName;

    HttpsCallableReference(String name) {
        mName = name;
    }

    /**
     * Sends {@code {"data": <data as JSON>}}. The result's data is the "result" value as plain
     * Java objects: a JSON array is an ArrayList, an object a Map, a string a String, a number a
     * Double.
     */
    public Task<HttpsCallableResult> call(Object data) {
        final TaskCompletionSource<HttpsCallableResult> source = new TaskCompletionSource<>();
        String apiAddress = FirebaseFunctions.getApiAddress();
        if (apiAddress == null) {
            source.setException(new FirebaseFunctionsException("No API address (" + FirebaseFunctions.API_ADDRESS_PROPERTY + ")",
                    FirebaseFunctionsException.Code.UNAVAILABLE, null, null));
            return source.getTask();
        }

        JsonObject body = new JsonObject();
        // Gson encodes any object by its fields; Firebase accepts only maps, lists, arrays,
        // strings, numbers, booleans and null, and throws for any other object.
        body.add("data", sGson.toJsonTree(data));
        Request request = new Request.Builder()
                .url("http://" + apiAddress + "/functions/" + mName)
                .header("Accept", "application/json")
                .post(RequestBody.create(JSON, sGson.toJson(body)))
                .build();

        FirebaseFunctions.getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                source.setException(new FirebaseFunctionsException(e.getMessage(),
                        FirebaseFunctionsException.Code.UNAVAILABLE, null, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String text = response.body() != null ? response.body().string() : "";
                    if (!response.isSuccessful()) {
                        // The error body is not read here, so details stay null and only 404 gets
                        // its own code; Firebase reads the code, message and details from the
                        // body's error object and maps other statuses too.
                        source.setException(new FirebaseFunctionsException("HTTP " + response.code(),
                                response.code() == 404 ? FirebaseFunctionsException.Code.NOT_FOUND
                                        : FirebaseFunctionsException.Code.INTERNAL, null, null));
                        return;
                    }
                    JsonElement answer = JsonParser.parseString(text);
                    if (!answer.isJsonObject() || !answer.getAsJsonObject().has("result")) {
                        source.setException(new FirebaseFunctionsException("Response has no result",
                                FirebaseFunctionsException.Code.INTERNAL, null, null));
                        return;
                    }
                    Object result = sGson.fromJson(answer.getAsJsonObject().get("result"), Object.class);
                    source.setResult(new HttpsCallableResult(result));
                } catch (Exception e) {
                    source.setException(new FirebaseFunctionsException(e.getMessage(),
                            FirebaseFunctionsException.Code.INTERNAL, null, e));
                } finally {
                    response.close();
                }
            }
        });
        return source.getTask();
    }
}

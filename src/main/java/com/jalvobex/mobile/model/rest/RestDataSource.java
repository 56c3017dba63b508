/*
 * Sends every REST call as a POST to a URL built from the API address property and the endpoint
 * mapped to the expected answer class. The body is JSON, or a multipart form for uploads, and
 * headers carry caching, the virtual host and client information. requestObject and uploadImage
 * enqueue on a single-call OkHttp dispatcher, then hop through a main-looper Handler to post on
 * the bus. requestObjectSync runs the same build and read steps on the caller's thread.
 * buildRequest, readResponse and errorResponse serve all three paths, so success, 304, HTTP error
 * and I/O failure each become one object of the answer class whose Status carries timing. mHost is
 * the only mutable instance state, set by String posts on the bus.
 */
package com.jalvobex.mobile.model.rest;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.jalvobex.domain.common.SingletonCommon;
import com.jalvobex.mobile.model.Constants;
import com.jalvobex.mobile.model.entities.v4.cars.AutocompleteCarsResponseCars;
import com.jalvobex.mobile.model.entities.v4.common.ConfigurationResponse;
import com.jalvobex.mobile.model.entities.v4.common.HeadersInfo;
import com.jalvobex.mobile.model.entities.v4.common.Status;
import com.jalvobex.mobile.model.entities.v4.common.response.AutocompleteLocationsResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.CountriesResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.FavoritesResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.FileUploadResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.ListingDataResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.MyListingsResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.ReportListingResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.SavedSearchesResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.SearchResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.SimilarListingsResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.StatusResponseTiming;
import com.jalvobex.mobile.model.entities.v4.common.response.TrackDataResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.UserResponse;
import com.jalvobex.mobile.model.entities.v4.jobs.AutocompleteProfessionsResponseJobs;
import com.jalvobex.mobile.model.entities.v4.jobs.CandidateSearchResponse;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Calls the web service: POST http://&lt;api address&gt;/v4/&lt;endpoint&gt; with the request as JSON,
 * the endpoint chosen by the class of the expected answer. Answers are posted on the RestBus on the
 * main thread. A failed call is answered with a new instance of the answer class whose status code
 * tells what failed (Constants.CONNECTION_ERROR, TIMEOUT_ERROR or SERVER_ERROR); a 304 answer with
 * the cached object.
 *
 * The API address (host:port) is a setting: the system property "jalvobex.api". A host posted on
 * the RestBus (e.g. the domain of the selected country) is sent as the HTTP Host header.
 */
public class RestDataSource {

    /**
     * System property holding the API address, host:port.
     */
    public static final String API_ADDRESS_PROPERTY = "jalvobex.api";

    /**
     * Carries the client information JSON built by headersInfoJson.
     */
    private static final String HEADERS_INFO_HEADER = "X-Headers-Info";

    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse(Constants.CONTENT_TYPE_JSON_HEADER);

    /**
     * Keyed by the exact answer class. A subclass of a mapped class finds no endpoint, so
     * endpointUrl throws and the caller answers with CONNECTION_ERROR.
     */
    private static final Map<Class<?>, String> ENDPOINTS = new HashMap<>();

    static {
        ENDPOINTS.put(CountriesResponse.class, "countries");
        ENDPOINTS.put(ConfigurationResponse.class, "configuration");
        ENDPOINTS.put(UserResponse.class, "user");
        ENDPOINTS.put(FavoritesResponse.class, "favorites");
        ENDPOINTS.put(SearchResponse.class, "search");
        ENDPOINTS.put(SavedSearchesResponse.class, "storedSearches");
        ENDPOINTS.put(ListingDataResponse.class, "listingData");
        ENDPOINTS.put(SimilarListingsResponse.class, "similarListings");
        ENDPOINTS.put(ReportListingResponse.class, "reportListing");
        ENDPOINTS.put(TrackDataResponse.class, "trackData");
        ENDPOINTS.put(MyListingsResponse.class, "myListings");
        ENDPOINTS.put(AutocompleteLocationsResponse.class, "autocompleteLocations");
        ENDPOINTS.put(AutocompleteCarsResponseCars.class, "autocompleteCars");
        ENDPOINTS.put(AutocompleteProfessionsResponseJobs.class, "autocompleteProfessions");
        ENDPOINTS.put(CandidateSearchResponse.class, "candidateSearch");
        ENDPOINTS.put(FileUploadResponse.class, "upload");
    }

    private final Bus mRestBus;
    private final OkHttpClient mClient;
    /**
     * Handler on the main looper. Its queue is first in, first out, so answers reach the bus in
     * the order the dispatcher finished the calls.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Virtual host sent in the Host header, or null for the API address itself.
     */
    private String mHost;

    public RestDataSource(Bus restBus) {
        mRestBus = restBus;
        // One call at a time, so that answers reach the app in the order they were asked for:
        // a late answer to an earlier count must not overwrite the answer to the latest one.
        Dispatcher dispatcher = new Dispatcher();
        // The limit binds enqueued calls only. requestObjectSync uses execute on the caller's
        // thread and can run beside a queued call.
        dispatcher.setMaxRequests(1);
        // Timeouts surface as SocketTimeoutException, an InterruptedIOException, which errorCode
        // maps to TIMEOUT_ERROR. For example, a server silent for over 30 s while the answer is
        // read gives TIMEOUT_ERROR.
        mClient = new OkHttpClient.Builder()
                .dispatcher(dispatcher)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        // Registering lets the bus deliver String posts to onHostReceived, so any String posted on
        // this bus changes the Host header.
        mRestBus.register(this);
    }

    public static void setApiAddress(String apiAddress) {
        // Process-wide setting: endpointUrl reads it again on every request, so a change applies
        // to the next call of every instance.
        System.setProperty(API_ADDRESS_PROPERTY, apiAddress);
    }

    public static String getApiAddress() {
        return System.getProperty(API_ADDRESS_PROPERTY);
    }

    /**
     * A host or domain posted on the RestBus. A label glued on with "_" (as in the host lists of
     * Constants) is dropped.
     */
    @Subscribe
    public void onHostReceived(String host) {
        // Keeps the part before the first separator match (split takes a regular expression). With
        // "_", a posted "host_label" gives "host". A null post clears mHost, so the Host is again
        // taken from the URL.
        mHost = host != null ? host.split(Constants.UNDERSCORE_SEPARATOR)[0] : null;
    }

    /**
     * Asynchronous call; the answer is posted on the RestBus on the main thread.
     */
    public void requestObject(Object request, final Class<?> responseClass, final Object cachedObject) {
        // Taken before the request is built, so the timing of every answer, error answers
        // included, covers the whole call.
        final long start = System.currentTimeMillis();
        final Request httpRequest;
        try {
            // endpointUrl throws IllegalStateException when the API address is unset or empty, or
            // the class has no endpoint; no call is made then.
            httpRequest = buildRequest(endpointUrl(responseClass), jsonBody(request), cachedObject);
        } catch (IllegalStateException e) {
            // Posted through the Handler as well, so callers always receive the answer later on
            // the bus, never during requestObject.
            postOnMainThread(errorResponse(responseClass, Constants.CONNECTION_ERROR, null, start));
            return;
        }
        // Runs the callbacks on an OkHttp worker thread; each callback posts one answer.
        mClient.newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // I/O failure before any answer arrived: timeouts give TIMEOUT_ERROR, anything
                // else CONNECTION_ERROR, and the request URL is recorded in the timing.
                postOnMainThread(errorResponse(responseClass, errorCode(e), httpRequest.url().toString(), start));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // readResponse reads, parses and closes the body here, off the main thread, so the
                // bus only receives a finished object.
                postOnMainThread(readResponse(response, responseClass, cachedObject, start));
            }
        });
    }

    /**
     * Blocking call.
     *
     * @return the answer (the cached object on 304, an error answer when the call failed)
     */
    public Object requestObjectSync(Object request, Class<?> responseClass, Object cachedObject) {
        // Blocks the calling thread for up to the client timeouts; Android forbids network access
        // on the main thread, so call this from a worker.
        long start = System.currentTimeMillis();
        Request httpRequest;
        try {
            httpRequest = buildRequest(endpointUrl(responseClass), jsonBody(request), cachedObject);
        } catch (IllegalStateException e) {
            return errorResponse(responseClass, Constants.CONNECTION_ERROR, null, start);
        }
        try {
            // execute returns for any HTTP status; readResponse handles non-success codes, and
            // only I/O failures reach the catch.
            return readResponse(mClient.newCall(httpRequest).execute(), responseClass, cachedObject, start);
        } catch (IOException e) {
            return errorResponse(responseClass, errorCode(e), httpRequest.url().toString(), start);
        }
    }

    /**
     * Uploads an image with a description as multipart/form-data (parts "file" and
     * "description"); the FileUploadResponse is posted on the RestBus on the main thread.
     */
    public void uploadImage(String path, String description) {
        final long start = System.currentTimeMillis();
        File file = new File(path);
        // Guessed from the file name's extension alone. An unknown extension gives null, and the
        // part is then sent as application/octet-stream.
        String contentType = URLConnection.guessContentTypeFromName(file.getName());
        // The file is read only when OkHttp writes the body, so a missing or unreadable file shows
        // up as an IOException in onFailure, answered with CONNECTION_ERROR.
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse(contentType != null ? contentType : "application/octet-stream"), file))
                .addFormDataPart("description", description)
                .build();
        final Request httpRequest;
        try {
            // With no cached object no If-None-Match is sent; a 304 would therefore end as
            // SERVER_ERROR in readResponse.
            httpRequest = buildRequest(endpointUrl(FileUploadResponse.class), body, null);
        } catch (IllegalStateException e) {
            postOnMainThread(errorResponse(FileUploadResponse.class, Constants.CONNECTION_ERROR, null, start));
            return;
        }
        mClient.newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postOnMainThread(errorResponse(FileUploadResponse.class, errorCode(e), httpRequest.url().toString(), start));
            }

            @Override
            public void onResponse(Call call, Response response) {
                postOnMainThread(readResponse(response, FileUploadResponse.class, null, start));
            }
        });
    }

    private String endpointUrl(Class<?> responseClass) {
        String apiAddress = getApiAddress();
        String endpoint = ENDPOINTS.get(responseClass);
        // An empty address counts as unset, like a missing property.
        if (apiAddress == null || apiAddress.isEmpty() || endpoint == null) {
            throw new IllegalStateException("No API address or endpoint for " + responseClass.getSimpleName());
        }
        // For SearchResponse this gives HTTP_PROTOCOL, the host:port address, HTTP_SLASH, "v" and
        // the API version, HTTP_SLASH, then "search".
        return Constants.HTTP_PROTOCOL + apiAddress + Constants.HTTP_SLASH + "v" + Constants.JALVOBEX_API_VERSION
                + Constants.HTTP_SLASH + endpoint;
    }

    /**
     * The request as JSON: "{}" for none, {"text": ...} for a text.
     */
    private RequestBody jsonBody(Object request) {
        String json;
        if (request == null) {
            // A null request still sends a JSON object, never an empty body.
            json = "{}";
        } else if (request instanceof String) {
            JsonObject text = new JsonObject();
            text.addProperty("text", (String) request);
            json = text.toString();
        } else {
            // The shared Gson writes only @Expose fields, and writes values held in general-typed
            // fields with their runtime class.
            json = RestUtils.getGsonWithTypeAdapters().toJson(request);
        }
        return RequestBody.create(JSON_MEDIA_TYPE, json);
    }

    private Request buildRequest(String url, RequestBody body, Object cachedObject) {
        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(body)
                .header("Accept", Constants.ACCEPT_HEADER);
        // getStatus is reflective and gives null for a null or status-less cache, so only cached
        // answers with an ETag make the request conditional.
        Status cachedStatus = RestUtils.getStatus(cachedObject);
        if (cachedStatus != null && cachedStatus.getETag() != null) {
            // A 304 answer to this header is what readResponse turns into the cached object.
            builder.header("If-None-Match", cachedStatus.getETag());
        }
        if (mHost != null) {
            // mHost is read at build time, so a host posted later affects only requests built
            // afterwards. This header replaces the Host that OkHttp would derive from the URL.
            builder.header("Host", mHost);
        }
        String headersInfo = headersInfoJson();
        if (headersInfo != null) {
            builder.header(HEADERS_INFO_HEADER, headersInfo);
        }
        return builder.build();
    }

    /**
     * HeadersInfo of SingletonCommon as JSON, with the country chosen; characters outside ASCII
     * are escaped, as header values must be ASCII.
     */
    private String headersInfoJson() {
        HeadersInfo headersInfo = SingletonCommon.getInstance().getHeadersInfo();
        if (headersInfo == null) {
            // The header is left out while no client information is set.
            return null;
        }
        if (SingletonCommon.getInstance().getCountries() != null
                && SingletonCommon.getInstance().getCountries().getCountrySelected() != null) {
            // Writes the selected country into the shared HeadersInfo itself, so the singleton
            // keeps it after this call.
            headersInfo.setCountry(SingletonCommon.getInstance().getCountries().getCountrySelected());
        }
        String json = RestUtils.getGsonWithTypeAdapters().toJson(headersInfo);
        StringBuilder ascii = new StringBuilder(json.length());
        for (char c : json.toCharArray()) {
            if (c < 0x20 || c > 0x7e) {
                ascii.append(String.format("\\u%04x", (int) c));
            } else {
                ascii.append(c);
            }
        }
        return ascii.toString();
    }

    private Object readResponse(Response response, Class<?> responseClass, Object cachedObject, long start) {
        String url = response.request().url().toString();
        Object result;
        // try-with-resources closes the body on every path, which frees the connection; a null
        // body is simply skipped.
        try (ResponseBody body = response.body()) {
            // A 304 is not 2xx, so without a cached object it falls into the next branch and
            // becomes SERVER_ERROR.
            if (response.code() == Constants.HTTP_NOT_MODIFIED && cachedObject != null) {
                result = cachedObject;
            } else if (!response.isSuccessful() || body == null) {
                Object error = errorResponse(responseClass, Constants.SERVER_ERROR, url, start);
                // Replaces the timing that errorResponse just set, so it records the HTTP code: a
                // 500 answer keeps SERVER_ERROR as its status code but has 500 in its timing.
                setTiming(error, url, response.code(), start);
                return error;
            } else {
                Gson gson = RestUtils.getGsonWithTypeAdapters();
                // body.string() loads the whole body into memory. An empty body makes Gson return
                // null, which is answered as SERVER_ERROR.
                result = gson.fromJson(body.string(), responseClass);
                if (result == null) {
                    return errorResponse(responseClass, Constants.SERVER_ERROR, url, start);
                }
            }
        } catch (IOException e) {
            // Reading the body failed or timed out partway through.
            return errorResponse(responseClass, errorCode(e), url, start);
        } catch (JsonParseException e) {
            // Malformed JSON, or JSON that does not fit the class; JsonSyntaxException is
            // included.
            return errorResponse(responseClass, Constants.SERVER_ERROR, url, start);
        }
        // On a 304 this overwrites the cached object's own timing, so the returned cache carries
        // the timing of this call.
        setTiming(result, url, response.code(), start);
        return result;
    }

    private static int errorCode(IOException e) {
        // OkHttp timeouts are InterruptedIOException subclasses and map to TIMEOUT_ERROR; failures
        // such as ConnectException or UnknownHostException map to CONNECTION_ERROR.
        return e instanceof InterruptedIOException ? Constants.TIMEOUT_ERROR : Constants.CONNECTION_ERROR;
    }

    /**
     * A new answer of the class with only a status of the given code (also given as the status
     * code of its timing).
     */
    private static Object errorResponse(Class<?> responseClass, int code, String url, long start) {
        try {
            // Needs an accessible no-arg constructor and a public setStatus(Status); getMethod
            // finds only public methods, inherited ones included.
            Object response = responseClass.getDeclaredConstructor().newInstance();
            Status status = new Status();
            status.setCode(code);
            responseClass.getMethod("setStatus", Status.class).invoke(response, status);
            setTiming(response, url, code, start);
            return response;
        } catch (ReflectiveOperationException e) {
            // A class lacking either throws IllegalArgumentException here instead of giving an
            // answer.
            throw new IllegalArgumentException("Answer class without no-arg constructor or setStatus: " + responseClass, e);
        }
    }

    private static void setTiming(Object response, String url, int statusCode, long start) {
        Status status = RestUtils.getStatus(response);
        if (status != null) {
            // Elapsed time since start: a start at 1000 ms and a current time of 1450 ms give 450
            // ms. Answers without a status get no timing.
            status.setResponseTimingMillis(new StatusResponseTiming(url, statusCode, System.currentTimeMillis() - start));
        }
    }

    private void postOnMainThread(final Object response) {
        // Otto buses enforce the main thread by default. Posting through the Handler meets that
        // and keeps answers in arrival order.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mRestBus.post(response);
            }
        });
    }
}

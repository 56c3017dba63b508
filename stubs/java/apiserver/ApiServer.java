/*
 * Stands in for the app's API server: a small HTTP server (the JDK's com.sun.net.httpserver) on
 * 127.0.0.1 that answers the app's calls by doing the work on the data files it ships
 * (stubs/resources/apiserver, on the class path).
 *
 * Start: ApiServer.start(port) in a test (0 = a free port), or
 *   java -cp <classes and dependencies> apiserver.ApiServer [port]
 * then point the app at it with the system property jalvobex.api=127.0.0.1:<port>.
 *
 * Calls: POST /v4/<endpoint>, body = JSON of the request object ({"text": ...} for a String),
 * answer = JSON of the response class with its status (codes of Constants). The header
 * X-Headers-Info (JSON of HeadersInfo) gives the device (deviceId) and the country (its "country",
 * else a country domain in the Host header, else its locale, else the default country). The user is
 * the one the device is using (its device user, or the account logged in on it), or the account
 * whose auth token comes in the request's user.
 *   countries              CountriesResponse: the countries and the default one; ETag, 304 when unchanged.
 *   configuration          ConfigurationResponse of the country (menus, filters with limits and defaults
 *                          worked out from the listings, property type groups, operation types, sort
 *                          orders, ads, about, feedback, rate app); ETag, 304; asks for the notification
 *                          token while the user has none.
 *   user                   UserResponse: the device's user (no action), REGISTER, CHECK_USER, LOGIN,
 *                          FORGOT_PASSWORD, LOGOUT, SET_USER, CHANGE_PASSWORD, NOTIFICATIONS_TOKEN,
 *                          SWITCH_PROFILE (codes 4, 5, 8, 9 on failure).
 *   favorites              FavoritesResponse: GET, ADD, REMOVE (12 over the limit).
 *   storedSearches         SavedSearchesResponse: GET, ADD (also changes one), REMOVE (11 over the limit),
 *                          with the results and new listings of each.
 *   search                 SearchResponse: one page of the listings matching the filters (location, radius,
 *                          drawn area or visible map area, price, area, rooms, baths, property types, photos,
 *                          only sales, keywords, update date), the search text and the sort order (6 when none).
 *   listingData            ListingDataResponse: listings by id.
 *   similarListings        SimilarListingsResponse: listings like a listing.
 *   reportListing          ReportListingResponse: the report is recorded.
 *   trackData              TrackDataResponse: the click is recorded.
 *   myListings             MyListingsResponse: the user's own listings (get, post, update, delete).
 *   autocompleteLocations  AutocompleteLocationsResponse: locations of the country by name prefix.
 *   upload                 FileUploadResponse: multipart parts "file" and "description"; the file is kept.
 * The cars and jobs apps (see VerticalApi: by the request's cars filters or jobs-only action, else
 * by the package name) get configuration, search and storedSearches of their own, and:
 *   autocompleteCars       AutocompleteCarsResponseCars: makes and models by name (CarsApi).
 *   autocompleteProfessions AutocompleteProfessionsResponseJobs: professions by name (JobsApi).
 *   candidateSearch        CandidateSearchResponse: candidates around a location (JobsApi).
 *   myListings             the jobs app's too: applications, candidatures and their status (JobsApi).
 * Callable functions: POST /functions/<name>, body {"data": ...}, answer {"result": ...}:
 *   getRecommended         ids of recommended listings for the arguments of RecommendedFilters.
 *   insertListingEvent_v2  records a click or view (ClickListingInfo) and answers the listing's score.
 * Short links (URLShortener): POST /v1/shortLinks?key=<API key>, body {"longDynamicLink": ...}
 * (RequestModel), answer {"shortLink": "http://host:port/s/<id>"}; 400 without key or long link.
 * Pages it serves itself: GET /img/<s|m|l>/<name>.png (listing photos), /uploads/<name>,
 * /listing/<id> (a listing's page), /pages/<country>/<name> (legal and service pages), /s/<id>
 * (302 to the long link of a short link).
 * Places web service (map detail): GET /maps/api/place/nearbysearch/json, see NearbyPlaces.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.jalvobex.mobile.model.Constants;
import com.jalvobex.mobile.model.entities.v4.cars.AutocompleteCarsResponseCars;
import com.jalvobex.mobile.model.entities.v4.common.ConfigurationResponse;
import com.jalvobex.mobile.model.entities.v4.common.Country;
import com.jalvobex.mobile.model.entities.v4.common.HeadersInfo;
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
import com.jalvobex.mobile.model.entities.v4.common.response.TrackDataResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.UserResponse;
import com.jalvobex.mobile.model.entities.v4.jobs.AutocompleteProfessionsResponseJobs;
import com.jalvobex.mobile.model.entities.v4.jobs.CandidateSearchResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import apiserver.ServerState.ListingRecord;

/**
 * The API server replacement. One server per start; its state lives as long as it runs.
 */
public final class ApiServer {

    /** Port of main() when none is given. */
    private static final int DEFAULT_PORT = 8765;

    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final ServerData mData;
    private final ServerState mState;
    private final HomesApi mHomes;
    private final Gson mGson;
    private final Map<String, Endpoint> mEndpoints = new LinkedHashMap<>();
    private final Map<String, Class<?>> mResponseClasses = new LinkedHashMap<>();
    /** Photos already made, by path. */
    private final Map<String, byte[]> mImages = new LinkedHashMap<String, byte[]>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, byte[]> eldest) {
            return size() > 100;
        }
    };

    private ApiServer(int port) throws IOException {
        mData = new ServerData();
        mState = new ServerState(mData);
        mHomes = new HomesApi(mData, mState);
        mGson = mData.gson;

        endpoint("countries", CountriesResponse.class, mHomes::countries);
        CarsApi cars = new CarsApi(mData, mState, mHomes);
        JobsApi jobs = new JobsApi(mData, mState, mHomes);
        endpoint("configuration", ConfigurationResponse.class,
                byVertical(mHomes::configuration, cars::configuration, jobs::configuration));
        endpoint("user", UserResponse.class, mHomes::user);
        endpoint("favorites", FavoritesResponse.class, mHomes::favorites);
        endpoint("storedSearches", SavedSearchesResponse.class,
                byVertical(mHomes::storedSearches, cars::storedSearches, jobs::storedSearches));
        endpoint("search", SearchResponse.class, byVertical(mHomes::search, cars::search, jobs::search));
        endpoint("listingData", ListingDataResponse.class, mHomes::listingData);
        endpoint("similarListings", SimilarListingsResponse.class, mHomes::similarListings);
        endpoint("reportListing", ReportListingResponse.class, mHomes::reportListing);
        endpoint("trackData", TrackDataResponse.class, mHomes::trackData);
        endpoint("myListings", MyListingsResponse.class, byVertical(mHomes::myListings, mHomes::myListings, jobs::myListings));
        endpoint("autocompleteLocations", AutocompleteLocationsResponse.class, mHomes::autocompleteLocations);
        endpoint("autocompleteCars", AutocompleteCarsResponseCars.class, cars::autocompleteCars);
        endpoint("autocompleteProfessions", AutocompleteProfessionsResponseJobs.class, jobs::autocompleteProfessions);
        endpoint("candidateSearch", CandidateSearchResponse.class, jobs::candidateSearch);
        mResponseClasses.put("upload", FileUploadResponse.class);

        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), port), 0);
        mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "api-server");
                thread.setDaemon(true);
                return thread;
            }
        });
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        mServer.start();
    }

    /**
     * Starts a server on 127.0.0.1.
     *
     * @param port the port, 0 for a free one
     */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot start the API server on port " + port, e);
        }
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    /** Host and port for the app's jalvobex.api setting, e.g. "127.0.0.1:8765". */
    public String getAddress() {
        return mServer.getAddress().getAddress().getHostAddress() + ":" + getPort();
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    /**
     * What the server recorded, as JSON, the oldest first.
     *
     * @param kind "reports", "tracks" (clicks of trackData), "events" (insertListingEvent_v2),
     *             "mails" (forgot password) or "uploads"
     */
    public List<String> getRecords(String kind) {
        synchronized (mState) {
            List<String> list = new ArrayList<>();
            List<JsonObject> records = mState.records.get(kind);
            if (records != null) {
                for (JsonObject record : records) {
                    list.add(mGson.toJson(record));
                }
            }
            return list;
        }
    }

    /**
     * Starts a server and prints its address; the port is the first argument (default 8765).
     */
    public static void main(String[] args) {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("API server listening on http://" + server.getAddress()
                + " (run the app with -Djalvobex.api=" + server.getAddress() + ")");
    }

    // ---------------------------------------------------------------------------------------------

    private interface Endpoint {
        JsonObject answer(Call call);
    }

    private void endpoint(String name, Class<?> responseClass, Endpoint endpoint) {
        mEndpoints.put(name, endpoint);
        mResponseClasses.put(name, responseClass);
    }

    private static Endpoint byVertical(Endpoint homes, Endpoint cars, Endpoint jobs) {
        return call -> "cars".equals(call.vertical) ? cars.answer(call)
                : "jobs".equals(call.vertical) ? jobs.answer(call) : homes.answer(call);
    }

    /**
     * What a call brings along: its endpoint, body, headers info, device, country, vertical and
     * the address of this server (for the links in the answers).
     */
    static final class Call {
        final String endpoint;
        final JsonObject body;
        final HeadersInfo headers;
        /** The device id of the headers info, "" without one. */
        final String deviceId;
        final Country country;
        /** "homes", or "cars" / "jobs" for those apps (see VerticalApi.vertical). */
        final String vertical;
        /** e.g. "http://127.0.0.1:8765" */
        final String base;

        Call(String endpoint, JsonObject body, HeadersInfo headers, Country country, String base) {
            this.endpoint = endpoint;
            this.body = body;
            this.headers = headers;
            this.deviceId = headers.getDeviceId() != null ? headers.getDeviceId() : "";
            this.country = country;
            this.vertical = VerticalApi.vertical(body, headers.getPackageName());
            this.base = base;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals("/v4/upload")) {
                upload(exchange);
            } else if (path.startsWith("/v4/")) {
                api(exchange, path.substring("/v4/".length()));
            } else if (path.startsWith("/functions/")) {
                function(exchange, path.substring("/functions/".length()));
            } else if (path.startsWith("/img/")) {
                image(exchange, path);
            } else if (path.startsWith("/uploads/")) {
                uploaded(exchange, path.substring("/uploads/".length()));
            } else if (path.startsWith("/listing/")) {
                listingPage(exchange, path.substring("/listing/".length()));
            } else if (path.startsWith("/pages/")) {
                page(exchange, path.substring("/pages/".length()));
            } else if (path.equals("/v1/shortLinks")) {
                shortLink(exchange);
            } else if (path.startsWith("/s/")) {
                longLink(exchange, path.substring("/s/".length()));
            } else if (path.equals(NearbyPlaces.PATH)) {
                send(exchange, 200, "application/json; charset=utf-8", bytes(NearbyPlaces.answer(exchange.getRequestURI().getRawQuery())));
            } else {
                send(exchange, 404, "text/plain; charset=utf-8", bytes("Not found: " + path));
            }
        } catch (RuntimeException e) {
            JsonObject error = HomesApi.error(Constants.SERVER_ERROR, "Server error: " + e);
            send(exchange, 500, "application/json; charset=utf-8", bytes(mGson.toJson(error)));
        } finally {
            exchange.close();
        }
    }

    private void api(HttpExchange exchange, String name) throws IOException {
        Endpoint endpoint = mEndpoints.get(name);
        if (endpoint == null) {
            JsonObject error = HomesApi.error(Constants.STATUS_ERROR, "No endpoint " + name);
            send(exchange, 404, "application/json; charset=utf-8", bytes(mGson.toJson(error)));
            return;
        }
        JsonObject answer;
        JsonObject body = readBody(exchange);
        if (body == null) {
            answer = HomesApi.error(Constants.STATUS_ERROR, "The body is not a JSON object");
        } else {
            Call call = call(exchange, name, body);
            try {
                synchronized (mState) {
                    answer = endpoint.answer(call);
                }
            } catch (JsonParseException e) {
                answer = HomesApi.error(Constants.STATUS_ERROR, "Malformed request: " + e.getMessage());
            }
        }
        respond(exchange, name, answer);
    }

    /**
     * Writes the answer through its response class, so it holds exactly what the app reads; 304
     * without body when the app's copy has the same ETag.
     */
    private void respond(HttpExchange exchange, String name, JsonObject answer) throws IOException {
        JsonObject status = answer.getAsJsonObject("status");
        String eTag = ServerData.string(status, "ETag");
        if (eTag != null) {
            exchange.getResponseHeaders().set("ETag", "\"" + eTag + "\"");
            String ifNoneMatch = exchange.getRequestHeaders().getFirst("If-None-Match");
            if (ifNoneMatch != null && bareTag(ifNoneMatch).equals(bareTag(eTag))) {
                exchange.sendResponseHeaders(Constants.HTTP_NOT_MODIFIED, -1);
                return;
            }
        }
        Object response = mGson.fromJson(answer, mResponseClasses.get(name));
        send(exchange, 200, "application/json; charset=utf-8", bytes(mGson.toJson(response)));
    }

    private static String bareTag(String tag) {
        String bare = tag.trim();
        if (bare.startsWith("W/")) {
            bare = bare.substring(2);
        }
        return bare.replace("\"", "");
    }

    private Call call(HttpExchange exchange, String name, JsonObject body) {
        HeadersInfo headers = null;
        String headersJson = exchange.getRequestHeaders().getFirst("X-Headers-Info");
        if (headersJson != null) {
            try {
                headers = mGson.fromJson(headersJson, HeadersInfo.class);
            } catch (JsonParseException e) {
                headers = null;
            }
        }
        if (headers == null) {
            headers = new HeadersInfo();
        }
        Country country = mData.findCountry(headers.getCountry());
        if (country == null) {
            country = mData.findCountry(exchange.getRequestHeaders().getFirst("Host"));
        }
        if (country == null) {
            country = mData.findCountry(headers.getLocaleSelected());
        }
        if (country == null) {
            country = mData.defaultCountry();
        }
        return new Call(name, body, headers, country, base(exchange));
    }

    /**
     * This server's own address, as the request reached it.
     */
    private static String base(HttpExchange exchange) {
        InetSocketAddress local = exchange.getLocalAddress();
        return "http://" + local.getAddress().getHostAddress() + ":" + local.getPort();
    }

    /**
     * The body as a JSON object: {} when empty, {"text": s} for a JSON string; null when it is
     * neither.
     */
    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement element = JsonParser.parseString(text);
            if (element.isJsonObject()) {
                return element.getAsJsonObject();
            }
            if (element.isJsonPrimitive()) {
                JsonObject wrapped = new JsonObject();
                wrapped.add("text", element);
                return wrapped;
            }
            if (element.isJsonNull()) {
                return new JsonObject();
            }
        } catch (JsonParseException e) {
            return null;
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------------
    // upload

    private void upload(HttpExchange exchange) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, Part> parts = contentType != null && contentType.startsWith("multipart/")
                ? Part.parse(body, contentType) : new LinkedHashMap<String, Part>();
        Part file = parts.get("file");
        Part description = parts.get("description");
        JsonObject answer;
        Call call = call(exchange, "upload", new JsonObject());
        synchronized (mState) {
            answer = mHomes.upload(call, file != null ? file.content : null, file != null ? file.fileName : null,
                    file != null ? file.contentType : null,
                    description != null ? new String(description.content, StandardCharsets.UTF_8) : null);
        }
        respond(exchange, "upload", answer);
    }

    /**
     * A part of a multipart/form-data body.
     */
    private static final class Part {
        String fileName;
        String contentType;
        byte[] content;

        static Map<String, Part> parse(byte[] body, String contentType) {
            Map<String, Part> parts = new LinkedHashMap<>();
            String boundary = null;
            for (String parameter : contentType.split(";")) {
                String trimmed = parameter.trim();
                if (trimmed.startsWith("boundary=")) {
                    boundary = trimmed.substring("boundary=".length()).replace("\"", "");
                }
            }
            if (boundary == null) {
                return parts;
            }
            byte[] delimiter = bytes("--" + boundary);
            int position = indexOf(body, delimiter, 0);
            while (position >= 0) {
                int partStart = position + delimiter.length;
                if (partStart + 2 <= body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                    break;
                }
                partStart += 2; // CRLF after the delimiter
                int next = indexOf(body, delimiter, partStart);
                if (next < 0) {
                    break;
                }
                int headersEnd = indexOf(body, bytes("\r\n\r\n"), partStart);
                if (headersEnd < 0 || headersEnd > next) {
                    break;
                }
                String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
                Part part = new Part();
                String name = null;
                for (String line : headers.split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-disposition:")) {
                        name = parameter(line, "name");
                        part.fileName = parameter(line, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        part.contentType = line.substring("content-type:".length()).trim();
                    }
                }
                int contentStart = headersEnd + 4;
                int contentEnd = Math.max(contentStart, next - 2); // CRLF before the delimiter
                part.content = new byte[contentEnd - contentStart];
                System.arraycopy(body, contentStart, part.content, 0, part.content.length);
                if (name != null) {
                    parts.put(name, part);
                }
                position = next;
            }
            return parts;
        }

        private static String parameter(String header, String name) {
            for (String piece : header.split(";")) {
                String trimmed = piece.trim();
                if (trimmed.startsWith(name + "=")) {
                    return trimmed.substring(name.length() + 1).replace("\"", "");
                }
            }
            return null;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }

    // ---------------------------------------------------------------------------------------------
    // callable functions

    private void function(HttpExchange exchange, String name) throws IOException {
        JsonObject body = readBody(exchange);
        JsonElement data = body != null ? body.get("data") : null;
        JsonObject arguments = data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
        Call call = call(exchange, name, arguments);
        JsonObject answer = new JsonObject();
        int code = 200;
        try {
            synchronized (mState) {
                if (name.equals("getRecommended")) {
                    answer.add("result", mHomes.getRecommended(call, arguments));
                } else if (name.equals("insertListingEvent_v2")) {
                    answer.add("result", mHomes.insertListingEvent(call, arguments));
                } else {
                    code = 404;
                    answer.add("error", functionError("NOT_FOUND", "No function " + name));
                }
            }
        } catch (IllegalArgumentException e) {
            code = 400;
            answer = new JsonObject();
            answer.add("error", functionError("INVALID_ARGUMENT", e.getMessage()));
        }
        send(exchange, code, "application/json; charset=utf-8", bytes(mGson.toJson(answer)));
    }

    private static JsonObject functionError(String status, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("status", status);
        error.addProperty("message", message);
        return error;
    }

    // ---------------------------------------------------------------------------------------------
    // short links

    /**
     * Keeps the long link of the body and answers a short link of this server to it.
     */
    private void shortLink(HttpExchange exchange) throws IOException {
        JsonObject body = readBody(exchange);
        String longLink = ServerData.string(body, "longDynamicLink");
        String query = exchange.getRequestURI().getRawQuery();
        JsonObject answer = new JsonObject();
        // Any non-empty value of the key parameter passes this check and is never verified,
        // whereas the real link-shortening service rejects an API key it does not recognise.
        if (longLink == null || query == null || !query.matches("(.*&)?key=[^&]+.*")) {
            answer.add("error", functionError("INVALID_ARGUMENT", "A short link needs an API key and a long link"));
            send(exchange, 400, "application/json; charset=utf-8", bytes(mGson.toJson(answer)));
            return;
        }
        synchronized (mState) {
            String id = mState.nextId("");
            mState.shortLinks.put(id, longLink);
            // The answer carries only shortLink; the real service also returns a preview link.
            answer.addProperty("shortLink", base(exchange) + "/s/" + id);
        }
        send(exchange, 200, "application/json; charset=utf-8", bytes(mGson.toJson(answer)));
    }

    private void longLink(HttpExchange exchange, String id) throws IOException {
        String longLink;
        synchronized (mState) {
            longLink = mState.shortLinks.get(id);
        }
        if (longLink == null) {
            send(exchange, 404, "text/plain; charset=utf-8", bytes("Not found: " + id));
            return;
        }
        exchange.getResponseHeaders().set("Location", longLink);
        exchange.sendResponseHeaders(302, -1);
    }

    // ---------------------------------------------------------------------------------------------
    // what the server serves itself

    /**
     * /img/s|m|l/name.png: a photo of one colour (taken from the name) in the size asked.
     */
    private void image(HttpExchange exchange, String path) throws IOException {
        String[] pieces = path.split("/");
        if (pieces.length != 4 || !pieces[3].endsWith(".png")) {
            send(exchange, 404, "text/plain; charset=utf-8", bytes("Not found: " + path));
            return;
        }
        int width = pieces[2].equals("s") ? 160 : pieces[2].equals("l") ? 960 : 480;
        byte[] png;
        synchronized (mImages) {
            png = mImages.get(path);
            if (png == null) {
                png = Png.solid(width, width * 3 / 4, Png.colourOf(pieces[3]));
                mImages.put(path, png);
            }
        }
        send(exchange, 200, "image/png", png);
    }

    private void uploaded(HttpExchange exchange, String name) throws IOException {
        byte[] content;
        String type;
        synchronized (mState) {
            content = mState.uploads.get(name);
            type = mState.uploadTypes.get(name);
        }
        if (content == null) {
            send(exchange, 404, "text/plain; charset=utf-8", bytes("Not found: " + name));
        } else {
            send(exchange, 200, type, content);
        }
    }

    /**
     * The partner page of a listing: its title, price, details, photos and description.
     */
    private void listingPage(HttpExchange exchange, String id) throws IOException {
        StringBuilder html = new StringBuilder();
        synchronized (mState) {
            ListingRecord record = mState.listings.get(id);
            if (record == null) {
                send(exchange, 404, "text/html; charset=utf-8", bytes("<html><body><h1>Listing not found</h1></body></html>"));
                return;
            }
            Country country = mData.countryById.get(record.countryId);
            html.append("<html><head><meta charset=\"utf-8\"><title>").append(escape(record.home.getTitle()))
                    .append("</title></head><body><h1>").append(escape(record.home.getTitle())).append("</h1>");
            if (record.home.getPrice() != null) {
                html.append("<h2>").append(escape(HomesApi.formatPrice(country, record.home.getPrice()))).append("</h2>");
            }
            html.append("<p>").append(escape(record.home.getPropertyType())).append(", ")
                    .append(escape(ServerData.string(record.location, "locationName")));
            if (record.home.getSize() != null) {
                html.append(", ").append(Math.round(record.home.getSize())).append(" m²");
            }
            if (record.home.getNumberOfRooms() != null) {
                html.append(", ").append(record.home.getNumberOfRooms()).append(" rooms");
            }
            if (record.home.getNumberOfBathrooms() != null) {
                html.append(", ").append(record.home.getNumberOfBathrooms()).append(" baths");
            }
            html.append("</p>");
            for (int i = 1; i <= record.photos(); i++) {
                html.append("<img src=\"/img/m/").append(escape(record.id)).append('-').append(i).append(".png\">");
            }
            html.append("<p>").append(escape(record.home.getDescription())).append("</p>");
            if (!record.active) {
                html.append("<p><b>No longer available.</b></p>");
            }
            html.append("<p>").append(escape(record.home.getClientName())).append(" ")
                    .append(escape(record.home.getContactPhone())).append("</p></body></html>");
        }
        send(exchange, 200, "text/html; charset=utf-8", bytes(html.toString()));
    }

    /**
     * /pages/<country>/<name>: the legal and service pages of a country.
     */
    private void page(HttpExchange exchange, String path) throws IOException {
        String[] pieces = path.split("/");
        Country country = pieces.length == 2 ? mData.countryById.get(pieces[0]) : null;
        String title = pieces.length == 2 ? mData.pageTitle(pieces[1]) : null;
        if (country == null || title == null) {
            send(exchange, 404, "text/html; charset=utf-8", bytes("<html><body><h1>Page not found</h1></body></html>"));
            return;
        }
        String html = "<html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>"
                + escape(title) + "</h1><p>" + escape(country.getCountryName()) + " (" + escape(country.getDomain())
                + ")</p></body></html>";
        send(exchange, 200, "text/html; charset=utf-8", bytes(html));
    }

    // ---------------------------------------------------------------------------------------------

    private static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

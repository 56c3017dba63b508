/*
 * Stands in for the places web service's nearby search that the app's map detail asks (the real
 * one can't be had here): GET /maps/api/place/nearbysearch/json?location=<lat>,<lng>&radius=<m>
 * &type=<hospital|school|subway_station|supermarket>&key=<key>, answered from the points shipped
 * in stubs/resources/apiserver/places.json.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The nearby search: the places of the type (any type without one) within the radius of the
 * location, the nearest first, at most 20. The answer has the web service's form:
 * {"html_attributions": [], "results": [{"place_id", "name", "vicinity", "types",
 * "geometry": {"location": {"lat", "lng"}}}], "status": "OK" | "ZERO_RESULTS" | "INVALID_REQUEST"
 * | "REQUEST_DENIED"}.
 */
final class NearbyPlaces {

    static final String PATH = "/maps/api/place/nearbysearch/json";

    private static final int MAX_RESULTS = 20;
    private static final int MAX_RADIUS_METRES = 50000;
    private static final double EARTH_RADIUS_METRES = 6371008.8;

    private static List<JsonObject> sPlaces;

    private NearbyPlaces() {
    }

    /**
     * The answer to a nearby search with this (raw) query string.
     */
    static String answer(String rawQuery) {
        Map<String, String> query = parseQuery(rawQuery);
        String key = query.get("key");
        // Any non-empty key passes here, whereas the real Places nearby search rejects an invalid
        // key with REQUEST_DENIED.
        if (key == null || key.isEmpty()) {
            return status("REQUEST_DENIED", new JsonArray());
        }
        double latitude;
        double longitude;
        double radius;
        try {
            String[] location = query.get("location").split(",");
            latitude = Double.parseDouble(location[0].trim());
            longitude = Double.parseDouble(location[1].trim());
            radius = Double.parseDouble(query.get("radius"));
        } catch (RuntimeException e) {
            return status("INVALID_REQUEST", new JsonArray());
        }
        if (radius <= 0 || radius > MAX_RADIUS_METRES || Math.abs(latitude) > 90 || Math.abs(longitude) > 180) {
            return status("INVALID_REQUEST", new JsonArray());
        }
        // Only key, location, radius and type are read; other parameters the real service honours,
        // such as keyword, rankby or pagetoken, are ignored.
        String type = query.get("type");

        final Map<JsonObject, Double> distances = new LinkedHashMap<>();
        for (JsonObject place : places()) {
            if (type != null && !type.isEmpty() && !type.equals(place.get("type").getAsString())) {
                continue;
            }
            double distance = distanceMetres(latitude, longitude,
                    place.get("lat").getAsDouble(), place.get("lng").getAsDouble());
            if (distance <= radius) {
                distances.put(place, distance);
            }
        }
        List<JsonObject> found = new ArrayList<>(distances.keySet());
        // Results come nearest first, whereas the real service ranks by prominence unless
        // rankby=distance is asked for.
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(distances.get(a), distances.get(b));
            }
        });

        JsonArray results = new JsonArray();
        // The stub stops at 20 results and gives no next_page_token, while the real service pages
        // further results through that token.
        for (JsonObject place : found.subList(0, Math.min(MAX_RESULTS, found.size()))) {
            results.add(result(place));
        }
        return status(results.size() > 0 ? "OK" : "ZERO_RESULTS", results);
    }

    private static JsonObject result(JsonObject place) {
        JsonObject location = new JsonObject();
        location.add("lat", place.get("lat"));
        location.add("lng", place.get("lng"));
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);
        JsonArray types = new JsonArray();
        types.add(place.get("type"));
        JsonObject result = new JsonObject();
        result.add("place_id", place.get("id"));
        result.add("name", place.get("name"));
        result.add("vicinity", place.get("vicinity"));
        result.add("types", types);
        result.add("geometry", geometry);
        return result;
    }

    private static String status(String status, JsonArray results) {
        JsonObject answer = new JsonObject();
        answer.add("html_attributions", new JsonArray());
        answer.add("results", results);
        answer.addProperty("status", status);
        return answer.toString();
    }

    /**
     * Great-circle distance (haversine).
     */
    static double distanceMetres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals >= 0 ? pair.substring(0, equals) : pair;
            String value = equals >= 0 ? pair.substring(equals + 1) : "";
            query.put(decode(name), decode(value));
        }
        return query;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized List<JsonObject> places() {
        if (sPlaces == null) {
            InputStream in = NearbyPlaces.class.getResourceAsStream("/apiserver/places.json");
            if (in == null) {
                throw new IllegalStateException("Data file apiserver/places.json is not on the class path");
            }
            List<JsonObject> places = new ArrayList<>();
            try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonObject data = new JsonParser().parse(reader).getAsJsonObject();
                for (JsonElement place : data.getAsJsonArray("places")) {
                    places.add(place.getAsJsonObject());
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            sPlaces = places;
        }
        return sPlaces;
    }
}

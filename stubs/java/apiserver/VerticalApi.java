/*
 * Stands in for the app's API server (see ApiServer): what the cars and jobs apps share, done on
 * their data file (cars.json, jobs.json) and on what the server keeps while it runs: the
 * configuration, the search with paging and sorting, and the stored searches.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.jalvobex.mobile.model.Constants;
import com.jalvobex.mobile.model.entities.v4.cars.FilterCars;
import com.jalvobex.mobile.model.entities.v4.common.Coordinates;
import com.jalvobex.mobile.model.entities.v4.common.Country;
import com.jalvobex.mobile.model.entities.v4.common.Location;
import com.jalvobex.mobile.model.entities.v4.common.SavedSearch;
import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;
import com.jalvobex.mobile.model.entities.v4.common.filter.Filters;
import com.jalvobex.mobile.model.entities.v4.common.request.SearchRequest;
import com.jalvobex.mobile.model.entities.v4.common.request.StoredSearchesRequest;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileStoredAction;
import com.jalvobex.mobile.model.rest.RestUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

import apiserver.ApiServer.Call;
import apiserver.ServerState.Account;
import apiserver.ServerState.SavedEntry;

/**
 * The data file holds "listings" (by country id, each with its location id and days since its
 * last update) and "configuration" (the parts of configuration.json this app has its own of,
 * its filters included; each order type names the listing field it sorts by, "-" for the highest
 * first).
 */
abstract class VerticalApi {

    /** The actions of my listings only the jobs app sends. */
    private static final List<String> JOBS_ACTIONS = Arrays.asList("APPLY_TO_LISTING",
            "UNSUBSCRIBE_FROM_LISTING", "GET_LISTING", "GET_CANDIDATES_FOR_LISTING", "CHANGE_CANDIDATE_STATUS");

    final ServerData mData;
    final ServerState mState;
    /** Users and sessions are the homes API's. */
    final HomesApi mHomes;
    final Gson mGson;
    final JsonObject mFile;
    /** Listings by id: those of the data file and those the users post. */
    final Map<String, Item> mItems = new LinkedHashMap<>();
    /** Stored searches of each user id, the last saved first. */
    private final Map<String, List<SavedEntry>> mSaved = new HashMap<>();

    VerticalApi(ServerData data, ServerState state, HomesApi homes, String file) {
        mData = data;
        mState = state;
        mHomes = homes;
        mGson = data.gson;
        mFile = read(file);
    }

    /** Takes the listings of the data file; each app calls it once its own lookups are made. */
    void loadListings() {
        for (Item item : items(mFile.getAsJsonObject("listings"))) {
            mItems.put(item.id, item);
        }
    }

    /**
     * "cars" when the request's filters are cars filters, "jobs" for the actions only the jobs
     * app sends, else by the app's package name ("homes" when it names neither).
     */
    static String vertical(JsonObject body, String packageName) {
        List<JsonElement> filters = new ArrayList<>();
        filters.add(filtersOf(body));
        if (body.has("storedSearches") && body.get("storedSearches").isJsonArray()) {
            for (JsonElement search : body.getAsJsonArray("storedSearches")) {
                filters.add(search.isJsonObject() ? filtersOf(search.getAsJsonObject()) : null);
            }
        }
        for (JsonElement filter : filters) {
            try {
                if (filter != null && filter.isJsonObject()
                        && RestUtils.getGsonWithTypeAdapters().fromJson(filter, Filters.class) instanceof FilterCars) {
                    return "cars";
                }
            } catch (JsonParseException e) {
                // Not filters of any app: the endpoint answers the malformed request.
            }
        }
        if (JOBS_ACTIONS.contains(ServerData.string(body, "action"))) {
            return "jobs";
        }
        String name = packageName != null ? packageName : "";
        return name.contains("cars") ? "cars" : name.contains("jobs") ? "jobs" : "homes";
    }

    private static JsonElement filtersOf(JsonObject holder) {
        JsonElement parameters = holder.get("searchParameters");
        return parameters != null && parameters.isJsonObject() ? parameters.getAsJsonObject().get("filters") : null;
    }

    // ---------------------------------------------------------------------------------------------
    // what each app adds

    /** Names, beyond the listing's own texts and place, its words are matched against. */
    abstract List<String> words(Item item);

    /** Whether the listing passes the filters of this app (the shared ones are checked already). */
    abstract boolean matches(Item item, Filters filters);

    /** Fills in the filters of the configuration what the listings of the country give. */
    abstract void fillFilters(JsonObject filters, List<Item> listings);

    /** Adds this app's fields to a listing as the app gets it. */
    abstract void details(Item item, JsonObject partner, Country country);

    // ---------------------------------------------------------------------------------------------
    // endpoints

    /**
     * The shared configuration with this app's parts, its filter limits worked out from the
     * listings of the country of the call. ETag, 304 when unchanged.
     */
    JsonObject configuration(Call call) {
        JsonObject response = mData.configuration.deepCopy();
        for (Entry<String, JsonElement> own : mFile.getAsJsonObject("configuration").entrySet()) {
            response.add(own.getKey(), own.getValue().deepCopy());
        }
        response = JsonParser.parseString(mGson.toJson(response).replace("{server}", call.base)
                .replace("{country}", call.country.getCountryID())
                .replace("{domain}", call.country.getDomain())).getAsJsonObject();
        for (Entry<String, JsonElement> filters : response.getAsJsonObject("filtersConfiguration").entrySet()) {
            fillFilters(filters.getValue().getAsJsonObject(), active(call.country.getCountryID()));
        }
        return mHomes.cacheable(response, null);
    }

    /**
     * One page of the listings of the country of the call that match the search parameters, in
     * the order asked for. STATUS_SEARCH_NO_RESULTS when none match.
     */
    JsonObject search(Call call) {
        SearchRequest request = mGson.fromJson(call.body, SearchRequest.class);
        SearchParameters parameters = request.getSearchParameters() != null
                ? request.getSearchParameters() : new SearchParameters();
        List<Item> found = find(call.country.getCountryID(), parameters);
        int pageSize = mData.setting("pageSize");
        int page = request.getPage() != null && request.getPage() > 0 ? request.getPage() : 1;
        String searchId = mState.nextId("s");
        JsonArray listings = new JsonArray();
        for (int i = (page - 1) * pageSize; i < found.size() && i < page * pageSize; i++) {
            listings.add(listingJson(found.get(i), call, searchId));
        }
        JsonObject response = new JsonObject();
        response.add("listing", listings);
        response.addProperty("totalResults", found.size());
        return HomesApi.status(response, found.isEmpty() ? Constants.STATUS_SEARCH_NO_RESULTS : Constants.STATUS_OK, null);
    }

    /**
     * GET, ADD (a new one, or changes the one with its id) or REMOVE stored searches of the user;
     * the answer holds those of the country of the call, the last saved first, each with the
     * number of listings it finds now and how many were updated since the user last got the list.
     * MAX_SAVED_SEARCH_REACHED over the limit.
     */
    JsonObject storedSearches(Call call) {
        StoredSearchesRequest request = mGson.fromJson(call.body, StoredSearchesRequest.class);
        EnumMobileStoredAction action = request.getAction() != null ? request.getAction() : EnumMobileStoredAction.GET;
        JsonObject response = new JsonObject();
        response.addProperty("action", action.name());
        Account account = mHomes.sessionAccount(call, true);
        List<SavedEntry> saved = mSaved.computeIfAbsent(account.userID, id -> new ArrayList<SavedEntry>());
        String countryId = call.country.getCountryID();
        JsonArray given = call.body.has("storedSearches") && call.body.get("storedSearches").isJsonArray()
                ? call.body.getAsJsonArray("storedSearches") : new JsonArray();
        long now = System.currentTimeMillis();
        for (int i = 0; i < given.size() && action != EnumMobileStoredAction.GET; i++) {
            SavedSearch search = request.getStoredSearches().get(i);
            SavedEntry entry = null;
            for (SavedEntry each : saved) {
                entry = ServerData.string(each.search, "storedSearchID").equals(search.getStoredSearchID()) ? each : entry;
            }
            if (action == EnumMobileStoredAction.REMOVE) {
                saved.remove(entry);
                continue;
            }
            if (entry == null) {
                if (search.getSearchParameters() == null) {
                    return HomesApi.status(response, Constants.STATUS_ERROR, "A stored search needs search parameters");
                }
                if (savedIn(saved, countryId).size() >= mData.setting("maxSavedSearches")) {
                    return HomesApi.status(response, Constants.MAX_SAVED_SEARCH_REACHED, "Too many stored searches");
                }
                entry = new SavedEntry();
                entry.countryId = countryId;
                entry.checkedMillis = now;
                entry.search = new JsonObject();
                entry.search.addProperty("storedSearchID", mState.nextId("ss"));
                entry.search.addProperty("date", new SimpleDateFormat(Constants.DATE_FORMAT, Locale.ROOT).format(new Date(now)));
                entry.search.addProperty("emailNotificationSelected", false);
                entry.search.addProperty("mobileNotificationSelected", true);
                saved.add(0, entry);
            }
            for (String field : new String[]{"searchParameters", "emailNotificationSelected", "mobileNotificationSelected"}) {
                JsonElement value = given.get(i).getAsJsonObject().get(field);
                if (value != null && !value.isJsonNull()) {
                    entry.search.add(field, value.deepCopy());
                }
            }
        }
        JsonArray searches = new JsonArray();
        for (SavedEntry entry : savedIn(saved, countryId)) {
            List<Item> found = find(countryId, mGson.fromJson(entry.search.get("searchParameters"), SearchParameters.class));
            int newListings = 0;
            for (Item item : found) {
                newListings += item.updatedMillis > entry.checkedMillis ? 1 : 0;
            }
            JsonObject search = entry.search.deepCopy();
            search.addProperty("numberOfResults", found.size());
            search.addProperty("newListings", newListings);
            searches.add(search);
            if (action == EnumMobileStoredAction.GET) {
                entry.checkedMillis = now;
            }
        }
        response.add("savedSearches", searches);
        return HomesApi.status(response, Constants.STATUS_OK, null);
    }

    // ---------------------------------------------------------------------------------------------
    // search

    /**
     * The active listings of the country with every word of the search text (leaving out the
     * words no listing has) and passing the filters, in the order of the order type.
     */
    List<Item> find(String countryId, SearchParameters parameters) {
        Filters filters = parameters != null ? parameters.getFilters() : null;
        List<Item> candidates = active(countryId);
        List<String> words = new ArrayList<>();
        for (String word : ServerData.normalize(parameters != null ? parameters.getSearchText() : null).split(" ")) {
            for (Item item : candidates) {
                if (word.length() > 1 && !HomesApi.STOP_WORDS.contains(word) && item.has(word)) {
                    words.add(word);
                    break;
                }
            }
        }
        List<Item> found = new ArrayList<>();
        for (Item item : candidates) {
            if (item.hasAll(words) && (filters == null || (matchesShared(item, filters) && matches(item, filters)))) {
                found.add(item);
            }
        }
        Collections.sort(found, order(parameters != null ? parameters.getOrderID() : null, words));
        return found;
    }

    /** Keywords, update date, and location with its radius. */
    private boolean matchesShared(Item item, Filters filters) {
        if (filters.getKeywords() != null && filters.getKeywords().getElemsSel() != null) {
            for (String keyword : filters.getKeywords().getElemsSel()) {
                if (!item.hasAll(Arrays.asList(ServerData.normalize(keyword).split(" ")))) {
                    return false;
                }
            }
        }
        if (filters.getUpdateDate() != null && filters.getUpdateDate().getSel() != null
                && filters.getUpdateDate().getSel() > 0 && item.daysFromUpdate() > filters.getUpdateDate().getSel()) {
            return false;
        }
        Integer radius = filters.getRadiusSearch() == null ? null : filters.getRadiusSearch().getSel() != null
                ? filters.getRadiusSearch().getSel() : filters.getRadiusSearch().getDef();
        return filters.getLocation() == null || distanceFrom(filters.getLocation(), item, radius) != null;
    }

    /**
     * How far the item is from the centre of the location (0 when the location has no centre), or
     * null when it is neither in the location (the deepest of its levels) nor within the radius
     * of its centre. A location with a centre and no level takes the default radius.
     */
    Double distanceFrom(Location location, Item item, Integer radiusKm) {
        JsonObject known = location.getId() != null ? mData.locationById.get(location.getId()) : null;
        String[] levels = {location.getId1(), location.getId2(), location.getId3(), location.getId4()};
        String level = null;
        String levelId = null;
        for (int i = 3; i >= 0 && level == null; i--) {
            levelId = levels[i] != null ? levels[i] : ServerData.string(known, "id" + (i + 1));
            level = levelId != null ? "id" + (i + 1) : null;
        }
        double[] centre = point(location.getCoordinates());
        if (centre == null && location.getUserLocation() != null) {
            centre = point(location.getUserLocation().getCoordinates());
        }
        if (centre == null && known != null) {
            centre = point(mGson.fromJson(known.get("coordinates"), Coordinates.class));
        }
        double distance = centre != null && item.point != null ? distanceKm(centre, item.point) : 0;
        int radius = radiusKm != null && radiusKm > 0 ? radiusKm : level == null ? mData.setting("defaultRadiusKm") : 0;
        boolean in = level == null ? centre == null : levelId.equals(ServerData.string(item.location, level));
        return in || (centre != null && item.point != null && distance <= radius) ? distance : null;
    }

    /**
     * By the listing field of the order type ("-" first: highest first; days since the update is
     * worked out); else by relevance: photos, recent updates and the words found in the title.
     */
    private Comparator<Item> order(String orderId, final List<String> words) {
        String sortBy = null;
        JsonObject results = mFile.getAsJsonObject("configuration").getAsJsonObject("resultsConfiguration");
        for (JsonElement type : results.getAsJsonArray("orderTypes")) {
            sortBy = ServerData.string(type.getAsJsonObject(), "orderID").equals(orderId)
                    ? ServerData.string(type.getAsJsonObject(), "sortBy") : sortBy;
        }
        final String field = sortBy != null ? sortBy.replace("-", "") : null;
        final int sign = sortBy != null && sortBy.startsWith("-") ? -1 : 1;
        return new Comparator<Item>() {
            @Override
            public int compare(Item a, Item b) {
                int result = field != null ? sign * Double.compare(a.number(field), b.number(field))
                        : Double.compare(relevance(b, words), relevance(a, words));
                return result != 0 ? result : a.id.compareTo(b.id);
            }
        };
    }

    private static double relevance(Item item, List<String> words) {
        double value = Math.min(item.number("photos"), 10) / 10.0 + Math.max(0, 30 - item.daysFromUpdate()) / 30.0;
        String title = " " + ServerData.normalize(ServerData.string(item.data, "title")) + " ";
        for (String word : words) {
            value += title.contains(" " + word) ? 1 : 0;
        }
        return value;
    }

    // ---------------------------------------------------------------------------------------------
    // listings

    /**
     * A Listing (PARTNER_LISTING) as the app gets it: the listing's texts, whole location,
     * photo addresses on this server, dates and whether it is new, and this app's fields.
     */
    JsonObject listingJson(Item item, Call call, String searchId) {
        JsonObject partner = new JsonObject();
        partner.addProperty("id", item.id);
        for (String field : new String[]{"title", "description", "clientName", "contactPhone", "contactEmail"}) {
            if (item.data.has(field)) {
                partner.add(field, item.data.get(field).deepCopy());
            }
        }
        if (searchId != null) {
            partner.addProperty("searchID", searchId);
        }
        partner.addProperty("versionWS", Constants.JALVOBEX_API_VERSION);
        partner.addProperty("listingStatus", item.active ? "ACTIVE" : "INACTIVE");
        partner.add("location", item.location.deepCopy());
        if (coordinates(item) != null) {
            partner.add("coordinates", coordinates(item).deepCopy());
        }
        int photos = (int) item.number("photos");
        if (photos > 0) {
            HomesApi.addImages(partner, call.base, item.id, photos);
            partner.addProperty("numberOfMultimedias", photos);
        }
        partner.addProperty("publicationDate",
                new SimpleDateFormat(Constants.DATE_FORMAT, Locale.ROOT).format(new Date(item.updatedMillis)));
        partner.addProperty("daysFromUpdate", item.daysFromUpdate());
        if (item.active && item.daysFromUpdate() <= mData.setting("newListingDays")) {
            partner.addProperty("updateStatus", "NEW");
        }
        details(item, partner, mData.countryById.get(item.countryId));
        JsonObject listing = new JsonObject();
        listing.addProperty("listingType", "PARTNER_LISTING");
        listing.add("partnerListing", partner);
        return listing;
    }

    /** The items of a {country id: [item data]} object of the data file. */
    List<Item> items(JsonObject byCountry) {
        List<Item> items = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (String countryId : byCountry.keySet()) {
            for (JsonElement element : byCountry.getAsJsonArray(countryId)) {
                JsonObject data = element.getAsJsonObject().deepCopy();
                int days = data.has("daysFromUpdate") ? data.remove("daysFromUpdate").getAsInt() : 0;
                Item item = new Item(data.has("id") ? data.get("id").getAsString() : data.get("userID").getAsString(), countryId);
                item.data = data;
                item.updatedMillis = now - days * ServerState.DAY_MILLIS;
                refresh(item);
                items.add(item);
            }
        }
        return items;
    }

    /** Works out the item's place, state and words from its data. */
    void refresh(Item item) {
        JsonObject given = item.data.has("location") && item.data.get("location").isJsonObject()
                ? item.data.getAsJsonObject("location") : new JsonObject();
        JsonObject known = mData.locationById.get(ServerData.string(given, "id"));
        item.location = known != null ? known.deepCopy() : given.deepCopy();
        item.point = point(mGson.fromJson(coordinates(item), Coordinates.class));
        item.active = !"INACTIVE".equals(ServerData.string(item.data, "listingStatus"));
        List<String> words = new ArrayList<>(words(item));
        for (String field : new String[]{"title", "description", "clientName", "name"}) {
            words.add(ServerData.string(item.data, field));
        }
        for (String field : new String[]{"locationName", "name1", "name2", "name3", "name4"}) {
            words.add(ServerData.string(item.location, field));
        }
        StringBuilder text = new StringBuilder(" ");
        for (String word : words) {
            text.append(word != null ? ServerData.normalize(word) + " " : "");
        }
        item.text = text.toString();
    }

    /** The item's own coordinates, else its location's. */
    private static JsonElement coordinates(Item item) {
        return item.data.has("coordinates") ? item.data.get("coordinates") : item.location.get("coordinates");
    }

    List<Item> active(String countryId) {
        List<Item> list = new ArrayList<>();
        for (Item item : mItems.values()) {
            if (item.active && item.countryId.equals(countryId)) {
                list.add(item);
            }
        }
        return list;
    }

    private static List<SavedEntry> savedIn(List<SavedEntry> saved, String countryId) {
        List<SavedEntry> list = new ArrayList<>();
        for (SavedEntry entry : saved) {
            if (entry.countryId.equals(countryId)) {
                list.add(entry);
            }
        }
        return list;
    }

    /**
     * Limits and defaults of a range filter: the lowest and highest value, rounded to a step of
     * half the order of magnitude of the highest (to the unit with rounded false).
     */
    static JsonObject limits(List<Item> items, String field, boolean rounded) {
        double min = Double.MAX_VALUE;
        double max = 0;
        for (Item item : items) {
            if (item.number(field) > 0) {
                min = Math.min(min, item.number(field));
                max = Math.max(max, item.number(field));
            }
        }
        long step = max > 0 && rounded ? Math.max(1, (long) Math.pow(10, Math.floor(Math.log10(max))) / 2) : 1;
        long low = max > 0 ? (long) Math.floor(min / step) * step : 0;
        long high = max > 0 ? Math.max((long) Math.ceil(max / step) * step, low + (rounded ? step : 0)) : 0;
        JsonObject limits = new JsonObject();
        limits.addProperty("min", low);
        limits.addProperty("max", high);
        limits.addProperty("minDef", low);
        limits.addProperty("maxDef", high);
        return limits;
    }

    static JsonObject read(String name) {
        try (Reader reader = new InputStreamReader(VerticalApi.class.getResourceAsStream("/apiserver/" + name),
                StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("Cannot read apiserver/" + name + " from the class path", e);
        }
    }

    /** {latitude, longitude}, or null when missing or not numbers. */
    static double[] point(Coordinates coordinates) {
        try {
            return new double[]{Double.parseDouble(coordinates.getLatitude()), Double.parseDouble(coordinates.getLongitude())};
        } catch (NullPointerException | NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance. */
    static double distanceKm(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    /**
     * A listing (or a candidate): its data in the field names of the data file, and what the
     * server works out from it.
     */
    static final class Item {
        final String id;
        final String countryId;
        JsonObject data;
        /** The whole location (ids and names of every level). */
        JsonObject location;
        double[] point;
        long updatedMillis;
        boolean active;
        /** Id of the user who posted it; null for the data file's. */
        String ownerId;
        /** Normalized words matched by search texts and keywords. */
        String text;

        Item(String id, String countryId) {
            this.id = id;
            this.countryId = countryId;
        }

        int daysFromUpdate() {
            return (int) Math.max(0, (System.currentTimeMillis() - updatedMillis) / ServerState.DAY_MILLIS);
        }

        /** A number of the data (days since the update worked out), 0 when it has none. */
        double number(String field) {
            if (field.equals("daysFromUpdate")) {
                return daysFromUpdate();
            }
            JsonElement value = data.get(field);
            return value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber() ? value.getAsDouble() : 0;
        }

        /** A word of the item starts with the word, or with its singular. */
        boolean has(String word) {
            return text.contains(" " + word) || (word.length() > 3 && word.endsWith("s")
                    && text.contains(" " + word.substring(0, word.length() - 1)));
        }

        boolean hasAll(List<String> words) {
            for (String word : words) {
                if (!word.isEmpty() && !has(word)) {
                    return false;
                }
            }
            return true;
        }
    }
}

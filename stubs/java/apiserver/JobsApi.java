/*
 * Stands in for the app's API server (see ApiServer): the jobs app's calls, done on jobs.json
 * (professions, the statuses of a candidature, the jobs configuration, a dozen job listings and a
 * dozen candidates) and on the candidatures the users make while it runs.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalvobex.mobile.model.Constants;
import com.jalvobex.mobile.model.entities.v4.common.Country;
import com.jalvobex.mobile.model.entities.v4.common.filter.Filters;
import com.jalvobex.mobile.model.entities.v4.common.request.MyListingsRequest;
import com.jalvobex.mobile.model.entities.v4.enums.EnumListingAction;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileUserType;
import com.jalvobex.mobile.model.entities.v4.jobs.CandidateSearchRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer.Call;
import apiserver.ServerState.Account;

/**
 * A job listing of jobs.json has its profession id, salary (a year) and the id of its publisher;
 * a candidate has a user id, a name, a profession id and a location id. The endpoints:
 * autocompleteProfessions, candidateSearch, and configuration, search, storedSearches and
 * myListings for the jobs app.
 */
final class JobsApi extends VerticalApi {

    /** Professions by id: {id, displayName}. */
    private final Map<String, JsonObject> mProfessions = new LinkedHashMap<>();
    private final Map<String, Item> mCandidates = new LinkedHashMap<>();
    /** Candidatures {listingID, candidateID, status}, the oldest first. */
    private final List<JsonObject> mCandidatures = new ArrayList<>();
    /** The statuses a candidature may have; it starts with the first. */
    private final List<String> mStatuses = new ArrayList<>();

    JobsApi(ServerData data, ServerState state, HomesApi homes) {
        super(data, state, homes, "jobs.json");
        for (JsonElement profession : mFile.getAsJsonArray("professions")) {
            mProfessions.put(ServerData.string(profession.getAsJsonObject(), "id"), profession.getAsJsonObject());
        }
        for (JsonElement status : mFile.getAsJsonArray("candidatureStatuses")) {
            mStatuses.add(status.getAsString());
        }
        for (Item candidate : items(mFile.getAsJsonObject("candidates"))) {
            mCandidates.put(candidate.id, candidate);
        }
        loadListings();
    }

    /**
     * Professions whose name (or a word of it) starts with the text; those with more listings in
     * the country of the call first. STATUS_SEARCH_NO_RESULTS when none.
     */
    JsonObject autocompleteProfessions(Call call) {
        String query = ServerData.normalize(ServerData.string(call.body, "text"));
        final Map<JsonObject, Integer> rank = new LinkedHashMap<>();
        for (JsonObject profession : mProfessions.values()) {
            String name = ServerData.normalize(ServerData.string(profession, "displayName"));
            if (!query.isEmpty() && (" " + name).contains(" " + query)) {
                int listings = 0;
                for (Item item : active(call.country.getCountryID())) {
                    listings += profession.get("id").getAsString().equals(ServerData.string(item.data, "profession")) ? 1 : 0;
                }
                rank.put(profession, (name.startsWith(query) ? 0 : 1000) - listings);
            }
        }
        List<JsonObject> found = new ArrayList<>(rank.keySet());
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int result = rank.get(a) - rank.get(b);
                return result != 0 ? result : ServerData.string(a, "displayName").compareTo(ServerData.string(b, "displayName"));
            }
        });
        JsonArray professions = new JsonArray();
        for (int i = 0; i < found.size() && i < mData.setting("autocompleteResults"); i++) {
            professions.add(found.get(i).deepCopy());
        }
        JsonObject response = new JsonObject();
        response.add("professions", professions);
        return HomesApi.status(response, professions.size() == 0 ? Constants.STATUS_SEARCH_NO_RESULTS : Constants.STATUS_OK, null);
    }

    /**
     * The candidates of the country of the call in the location asked for or within its radius,
     * the nearest first; all of them without location. STATUS_SEARCH_NO_RESULTS when none.
     */
    JsonObject candidateSearch(Call call) {
        CandidateSearchRequest request = mGson.fromJson(call.body, CandidateSearchRequest.class);
        Integer radius = request.getRadiusSearchFilter() == null ? null : request.getRadiusSearchFilter().getSel() != null
                ? request.getRadiusSearchFilter().getSel() : request.getRadiusSearchFilter().getDef();
        final Map<Item, Double> distance = new LinkedHashMap<>();
        for (Item candidate : mCandidates.values()) {
            Double away = request.getLocation() == null ? Double.valueOf(0)
                    : distanceFrom(request.getLocation(), candidate, radius);
            if (candidate.countryId.equals(call.country.getCountryID()) && away != null) {
                distance.put(candidate, away);
            }
        }
        List<Item> found = new ArrayList<>(distance.keySet());
        Collections.sort(found, new Comparator<Item>() {
            @Override
            public int compare(Item a, Item b) {
                int result = Double.compare(distance.get(a), distance.get(b));
                return result != 0 ? result : a.id.compareTo(b.id);
            }
        });
        JsonArray candidates = new JsonArray();
        for (Item candidate : found) {
            JsonObject json = new JsonObject();
            json.addProperty("userID", candidate.id);
            json.addProperty("type", EnumMobileUserType.CANDIDATE.name());
            json.add("name", candidate.data.get("name"));
            json.add("location", candidate.location.deepCopy());
            json.add("profession", mProfessions.get(ServerData.string(candidate.data, "profession")).deepCopy());
            candidates.add(json);
        }
        JsonObject response = new JsonObject();
        response.add("candidates", candidates);
        return HomesApi.status(response, found.isEmpty() ? Constants.STATUS_SEARCH_NO_RESULTS : Constants.STATUS_OK, null);
    }

    /**
     * The jobs app's listing actions, for the user of the request (by its token) or else of the
     * device. The publisher's: GET_USER_LISTINGS (a candidate gets the listings applied to),
     * POST_LISTING, UPDATE_LISTING, DELETE_LISTING, GET_CANDIDATES_FOR_LISTING and
     * CHANGE_CANDIDATE_STATUS (only on the user's own listings, to one of the statuses of
     * jobs.json). The candidate's: APPLY_TO_LISTING (status the first one) and
     * UNSUBSCRIBE_FROM_LISTING. GET_LISTING gives the listing with the candidatures the user may
     * see (all for the publisher, else the user's own). The answer holds the listings concerned
     * and their candidatures.
     */
    JsonObject myListings(Call call) {
        MyListingsRequest request = mGson.fromJson(call.body, MyListingsRequest.class);
        EnumListingAction action = request.getAction() != null ? request.getAction() : EnumListingAction.GET_USER_LISTINGS;
        JsonObject response = new JsonObject();
        response.addProperty("action", action.name());
        Account account = request.getUser() != null ? mHomes.requestAccount(call, request.getUser()) : mHomes.sessionAccount(call, true);
        if (account == null) {
            return HomesApi.status(response, Constants.STATUS_AUTH_TOKEN_EXPIRED_ERROR, "The session has expired");
        }
        JsonObject given = call.body.has("listing") && call.body.get("listing").isJsonObject()
                ? mGson.toJsonTree(request.getListing().getPartnerListing()).getAsJsonObject() : new JsonObject();
        Item item = mItems.get(ServerData.string(given, "id"));
        boolean own = item != null && account.userID.equals(item.ownerId);
        List<Item> listings = new ArrayList<>();
        List<JsonObject> candidatures = new ArrayList<>();
        String problem = null;
        switch (action) {
            case GET_USER_LISTINGS: {
                boolean candidate = (request.getUser() != null ? request.getUser().getType() == EnumMobileUserType.CANDIDATE
                        : EnumMobileUserType.CANDIDATE.name().equals(ServerData.string(account.user, "type")));
                for (Item each : mItems.values()) {
                    JsonObject applied = candidature(each.id, account.userID);
                    if (each.active && (candidate ? applied != null : account.userID.equals(each.ownerId))) {
                        listings.add(0, each);
                        candidatures.addAll(candidate ? Collections.singletonList(applied) : candidaturesOf(each.id));
                    }
                }
                break;
            }
            case POST_LISTING:
                item = new Item(mState.nextId("job-"), call.country.getCountryID());
                item.data = new JsonObject();
                item.ownerId = account.userID;
                problem = takeListingFields(item, given, account);
                if (problem == null) {
                    mItems.put(item.id, item);
                    listings.add(item);
                }
                break;
            case UPDATE_LISTING:
            case DELETE_LISTING:
                if (!own || !item.active) {
                    problem = "Not a listing of this user";
                } else if (action == EnumListingAction.DELETE_LISTING) {
                    item.data.addProperty("listingStatus", "INACTIVE");
                    refresh(item);
                } else {
                    JsonObject before = item.data.deepCopy();
                    problem = takeListingFields(item, given, account);
                    if (problem != null) {
                        item.data = before;
                        refresh(item);
                    }
                }
                listings.add(item);
                break;
            case APPLY_TO_LISTING:
            case UNSUBSCRIBE_FROM_LISTING: {
                JsonObject applied = item != null ? candidature(item.id, account.userID) : null;
                if (item == null || (action == EnumListingAction.APPLY_TO_LISTING ? !item.active || own : applied == null)) {
                    problem = action == EnumListingAction.APPLY_TO_LISTING ? "Not a listing open to this user" : "Not applied to";
                } else if (action == EnumListingAction.UNSUBSCRIBE_FROM_LISTING) {
                    mCandidatures.remove(applied);
                } else if (applied == null) {
                    applied = new JsonObject();
                    applied.addProperty("listingID", item.id);
                    applied.addProperty("candidateID", account.userID);
                    applied.addProperty("status", mStatuses.get(0));
                    mCandidatures.add(applied);
                    candidatures.add(applied);
                } else {
                    candidatures.add(applied);
                }
                listings.add(item);
                break;
            }
            case GET_LISTING:
            case GET_CANDIDATES_FOR_LISTING:
                if (item == null || (action == EnumListingAction.GET_CANDIDATES_FOR_LISTING && !own)) {
                    problem = item == null ? "Unknown listing" : "Not a listing of this user";
                } else {
                    JsonObject applied = candidature(item.id, account.userID);
                    candidatures.addAll(own ? candidaturesOf(item.id)
                            : applied != null ? Collections.singletonList(applied) : Collections.<JsonObject>emptyList());
                    listings.add(item);
                }
                break;
            case CHANGE_CANDIDATE_STATUS: {
                JsonArray changes = call.body.has("candidatures") && call.body.get("candidatures").isJsonArray()
                        ? call.body.getAsJsonArray("candidatures") : new JsonArray();
                for (JsonElement change : changes) {
                    Item listing = mItems.get(ServerData.string(change.getAsJsonObject(), "listingID"));
                    JsonObject candidature = listing != null && account.userID.equals(listing.ownerId)
                            ? candidature(listing.id, ServerData.string(change.getAsJsonObject(), "candidateID")) : null;
                    if (candidature == null || !mStatuses.contains(ServerData.string(change.getAsJsonObject(), "status"))) {
                        problem = "Not a candidature of a listing of this user, or an unknown status";
                    } else {
                        candidatures.add(candidature);
                        if (!listings.contains(listing)) {
                            listings.add(listing);
                        }
                    }
                }
                for (int i = 0; i < candidatures.size() && problem == null; i++) {
                    candidatures.get(i).add("status", changes.get(i).getAsJsonObject().get("status"));
                }
                break;
            }
            default:
                problem = "Unknown action";
        }
        if (problem != null) {
            return HomesApi.status(response, Constants.STATUS_ERROR, problem);
        }
        JsonArray listingsJson = new JsonArray();
        for (Item listing : listings) {
            listingsJson.add(listingJson(listing, call, null));
        }
        response.add("listings", listingsJson);
        JsonArray candidaturesJson = new JsonArray();
        for (JsonObject candidature : candidatures) {
            candidaturesJson.add(candidature.deepCopy());
        }
        response.add("candidatures", candidaturesJson);
        return HomesApi.status(response, Constants.STATUS_OK, null);
    }

    private JsonObject candidature(String listingId, String candidateId) {
        for (JsonObject candidature : mCandidatures) {
            if (listingId.equals(ServerData.string(candidature, "listingID"))
                    && candidateId != null && candidateId.equals(ServerData.string(candidature, "candidateID"))) {
                return candidature;
            }
        }
        return null;
    }

    private List<JsonObject> candidaturesOf(String listingId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject candidature : mCandidatures) {
            if (listingId.equals(ServerData.string(candidature, "listingID"))) {
                list.add(candidature);
            }
        }
        return list;
    }

    /**
     * Takes the fields a publisher gives a job (its price is the salary) and checks them: a
     * title and a place of the country. The profession is the first whose last word (e.g. "driver"
     * of "Delivery driver") the title or description has.
     */
    private String takeListingFields(Item item, JsonObject given, Account account) {
        for (String field : new String[]{"title", "description", "location", "coordinates", "clientName",
                "contactPhone", "contactEmail"}) {
            if (given.has(field) && !given.get(field).isJsonNull()) {
                item.data.add(field, given.get(field).deepCopy());
            }
        }
        if (given.has("price") && !given.get("price").isJsonNull()) {
            item.data.add("salary", given.get("price").deepCopy());
        }
        if (ServerData.string(item.data, "title") == null) {
            return "A job needs a title";
        }
        String locationId = item.data.has("location") ? ServerData.string(item.data.getAsJsonObject("location"), "id") : null;
        if (!item.countryId.equals(mData.locationCountry.get(locationId))) {
            return "A job needs a location of the country";
        }
        if (!item.data.has("clientName")) {
            String name = ServerData.string(account.user, "name");
            item.data.addProperty("clientName", name != null ? name : "Private employer");
        }
        String text = " " + ServerData.normalize(ServerData.string(item.data, "title") + " "
                + ServerData.string(item.data, "description")) + " ";
        item.data.remove("profession");
        for (JsonObject profession : mProfessions.values()) {
            String[] name = ServerData.normalize(ServerData.string(profession, "displayName")).split(" ");
            if (!item.data.has("profession") && text.contains(" " + name[name.length - 1] + " ")) {
                item.data.add("profession", profession.get("id"));
            }
        }
        item.updatedMillis = System.currentTimeMillis();
        refresh(item);
        return null;
    }

    @Override
    List<String> words(Item item) {
        JsonObject profession = mProfessions.get(ServerData.string(item.data, "profession"));
        return Collections.singletonList(ServerData.string(profession, "displayName"));
    }

    /** The jobs filters are the shared ones. */
    @Override
    boolean matches(Item item, Filters filters) {
        return true;
    }

    @Override
    void fillFilters(JsonObject filters, List<Item> listings) {
    }

    /** The salary as the price, and the publisher. */
    @Override
    void details(Item item, JsonObject partner, Country country) {
        if (item.number("salary") > 0) {
            partner.addProperty("price", item.number("salary"));
            partner.addProperty("displayPrice", HomesApi.formatPrice(country, item.number("salary")));
        }
        partner.addProperty("publisherID", item.ownerId != null ? item.ownerId : ServerData.string(item.data, "publisherID"));
    }
}

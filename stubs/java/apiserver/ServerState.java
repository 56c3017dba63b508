/*
 * Stands in for the app's API server (see ApiServer): what the server keeps while it runs (users,
 * their sessions, favorites and saved searches, the listings and what is recorded about them, short
 * links).
 * Nothing is written to disk: every server starts from its data files.
 */
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalvobex.mobile.model.entities.v4.homes.PartnerListingHome;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's state. Not thread-safe: ApiServer handles one call at a time.
 */
final class ServerState {

    static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /** Users by id. */
    final Map<String, Account> accounts = new LinkedHashMap<>();
    /** Ids of the users with an account, by normalized e-mail. */
    final Map<String, String> accountByEmail = new HashMap<>();
    /** Id of the device user (a user without account) of each device id. */
    final Map<String, String> deviceUsers = new HashMap<>();
    /** Id of the user each device id is using now (its device user, or an account logged in). */
    final Map<String, String> sessions = new HashMap<>();
    /** Id of the account of each authentication token given at login or registration. */
    final Map<String, String> tokens = new HashMap<>();

    /** Every listing by id: those of the data files and those the users post. */
    final Map<String, ListingRecord> listings = new LinkedHashMap<>();

    /** The searches made, by search id (each listing of a result page carries it). */
    final Map<String, JsonObject> searches = new LinkedHashMap<String, JsonObject>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, JsonObject> eldest) {
            return size() > 500;
        }
    };
    /** Records of reported listings, tracked clicks, listing events (clicks and views), sent mails and uploads. */
    final Map<String, List<JsonObject>> records = new LinkedHashMap<>();
    /** Uploaded files by name, with their content type. */
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<String, String> uploadTypes = new HashMap<>();
    /** Long links by the id of their short link. */
    final Map<String, String> shortLinks = new HashMap<>();

    private int mLastId;

    ServerState(ServerData data) {
        long now = System.currentTimeMillis();
        for (Map.Entry<String, List<JsonObject>> country : data.listings.entrySet()) {
            for (JsonObject listing : country.getValue()) {
                JsonObject copy = listing.deepCopy();
                int days = copy.has("daysFromUpdate") ? copy.remove("daysFromUpdate").getAsInt() : 0;
                ListingRecord record = new ListingRecord(copy.get("id").getAsString(), country.getKey());
                record.data = copy;
                record.updatedMillis = now - days * DAY_MILLIS;
                record.refresh(data);
                listings.put(record.id, record);
            }
        }
        for (String kind : new String[]{"reports", "tracks", "events", "mails", "uploads"}) {
            records.put(kind, new ArrayList<JsonObject>());
        }
    }

    /** A new id with the prefix, unique in this server. */
    String nextId(String prefix) {
        return prefix + (++mLastId);
    }

    void record(String kind, JsonObject record) {
        record.addProperty("time", System.currentTimeMillis());
        records.get(kind).add(record);
    }

    /**
     * A user: a device user (made when a device registers without e-mail) or an account.
     */
    static final class Account {
        final String userID;
        /** The User as the app sends it, with the password; the server's own fields set. */
        JsonObject user;
        /** Ids of the favorite listings, the last added first. */
        final List<String> favorites = new ArrayList<>();
        /** The listing each favorite had when it was added, shown when it is gone. */
        final Map<String, JsonObject> favoriteSnapshots = new HashMap<>();
        /** Saved searches, the last saved first. */
        final List<SavedEntry> savedSearches = new ArrayList<>();

        Account(String userID, JsonObject user) {
            this.userID = userID;
            this.user = user;
            user.addProperty("userID", userID);
        }

        boolean hasAccount() {
            return user.has("email") && !user.get("email").isJsonNull()
                    && !user.get("email").getAsString().isEmpty();
        }
    }

    /**
     * A saved search: the SavedSearch, its country and when the user last got the list of saved
     * searches (listings updated after that are new for the user).
     */
    static final class SavedEntry {
        JsonObject search;
        String countryId;
        long checkedMillis;
    }

    /**
     * A listing: its data in the field names of PartnerListingHome, and what the server works out
     * from it.
     */
    static final class ListingRecord {
        final String id;
        final String countryId;
        /** The listing as given (data file or the user), without the fields the server works out. */
        JsonObject data;
        /** Typed copy of data. */
        PartnerListingHome home;
        /** The listing's whole location (ids and names of every level). */
        JsonObject location;
        /** Property type group and subtype ids; the subtype is null for a group's main type. */
        String groupId;
        String childId;
        long updatedMillis;
        boolean active;
        /** Id of the user who posted it; null for the listings of the data files. */
        String ownerId;
        int clicks;
        int views;
        int viewedSec;
        /** Normalized text matched by search texts and keywords. */
        String text;

        ListingRecord(String id, String countryId) {
            this.id = id;
            this.countryId = countryId;
        }

        /** Works out the typed copy, location, property type, state and text from data. */
        void refresh(ServerData serverData) {
            data.addProperty("id", id);
            home = serverData.gson.fromJson(data, PartnerListingHome.class);
            JsonObject given = data.has("location") && data.get("location").isJsonObject()
                    ? data.getAsJsonObject("location") : new JsonObject();
            JsonObject known = serverData.locationById.get(ServerData.string(given, "id"));
            location = known != null ? known.deepCopy() : given.deepCopy();
            String[] type = serverData.propertyType(home.getPropertyType());
            groupId = type != null ? type[0] : null;
            childId = type != null ? type[2] : null;
            active = !"INACTIVE".equals(ServerData.string(data, "listingStatus"));
            List<String> words = new ArrayList<>();
            for (String field : new String[]{"title", "description", "operationType", "propertyType", "clientName"}) {
                words.add(ServerData.string(data, field));
            }
            for (String field : new String[]{"locationName", "name1", "name2", "name3", "name4"}) {
                words.add(ServerData.string(location, field));
            }
            if (type != null) {
                words.add(type[1]);
            }
            for (JsonElement operation : serverData.operationTypes()) {
                if (operation.getAsJsonObject().get("id").getAsString().equals(home.getOperationType())) {
                    words.add(operation.getAsJsonObject().get("name").getAsString());
                }
            }
            StringBuilder joined = new StringBuilder(" ");
            for (String word : words) {
                if (word != null) {
                    joined.append(ServerData.normalize(word)).append(' ');
                }
            }
            text = joined.toString();
        }

        int photos() {
            return home.getNumberOfMultimedias() != null ? home.getNumberOfMultimedias() : 0;
        }

        int daysFromUpdate() {
            return (int) Math.max(0, (System.currentTimeMillis() - updatedMillis) / DAY_MILLIS);
        }

        /** Interest shown in the listing: clicks weigh most, then views and seconds viewed. */
        int score() {
            return clicks * 3 + views + viewedSec / 10;
        }
    }
}

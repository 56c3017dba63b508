/*
 * Stands in for the app's API server (see ApiServer): the data files it ships, read from the
 * class path (apiserver/*.json), and the lookups over them.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalvobex.mobile.model.entities.v4.common.Country;
import com.jalvobex.mobile.model.rest.RestUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The data files, in the field names of the app's model:
 * <ul>
 * <li>countries.json: a CountriesResponse without status;</li>
 * <li>configuration.json: a ConfigurationResponse without status, the same for every country; in
 * its strings {server} stands for the server's address, {country} for the country id and {domain}
 * for the country's domain; the price and area limits of the filters are worked out from the
 * listings;</li>
 * <li>locations.json: the locations of each country (Location), from regions to districts; id1 to id4
 * are the ids of the region, province, city and district the location belongs to;</li>
 * <li>listings.json: the home listings of each country (PartnerListingHome) with their location id,
 * coordinates, price, area (size), rooms, baths, number of photos and days since their last update;</li>
 * <li>server.json: the server's own settings (page size, limits of favorites and saved searches,
 * expiration period in seconds, sizes of the lists it gives, titles of its web pages).</li>
 * </ul>
 */
final class ServerData {

    final Gson gson = RestUtils.getGsonWithTypeAdapters();

    /** countries.json */
    final JsonObject countries;
    /** The countries by id, in file order. */
    final Map<String, Country> countryById = new LinkedHashMap<>();
    /** configuration.json */
    final JsonObject configuration;
    /** server.json */
    final JsonObject settings;
    /** The locations of each country, with name1 to name4 filled in. */
    final Map<String, List<JsonObject>> locations = new LinkedHashMap<>();
    /** Every location by id. */
    final Map<String, JsonObject> locationById = new LinkedHashMap<>();
    /** The country id of each location id. */
    final Map<String, String> locationCountry = new LinkedHashMap<>();
    /** The listings of each country as in the file. */
    final Map<String, List<JsonObject>> listings = new LinkedHashMap<>();

    /**
     * Property types by normalized id and by normalized name: {group id, group name, child id,
     * child name}; the child is null for a group's main type.
     */
    private final Map<String, String[]> mPropertyTypes = new LinkedHashMap<>();

    ServerData() {
        countries = read("countries.json");
        for (JsonElement element : countries.getAsJsonArray("countries")) {
            Country country = gson.fromJson(element, Country.class);
            countryById.put(country.getCountryID(), country);
        }
        configuration = read("configuration.json");
        settings = read("server.json");

        JsonObject locationsFile = read("locations.json");
        for (String countryId : locationsFile.keySet()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement element : locationsFile.getAsJsonArray(countryId)) {
                JsonObject location = element.getAsJsonObject();
                list.add(location);
                locationById.put(location.get("id").getAsString(), location);
                locationCountry.put(location.get("id").getAsString(), countryId);
            }
            locations.put(countryId, list);
        }
        // Each level's name is the name of the location with that level's id.
        for (JsonObject location : locationById.values()) {
            for (int level = 1; level <= 4; level++) {
                String id = string(location, "id" + level);
                if (id != null && locationById.containsKey(id)) {
                    location.addProperty("name" + level, string(locationById.get(id), "locationName"));
                }
            }
        }

        JsonObject listingsFile = read("listings.json");
        for (String countryId : listingsFile.keySet()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement element : listingsFile.getAsJsonArray(countryId)) {
                list.add(element.getAsJsonObject());
            }
            listings.put(countryId, list);
        }

        for (JsonElement element : configuration.getAsJsonObject("filtersConfiguration")
                .getAsJsonArray("propertyTypeGroups")) {
            JsonObject group = element.getAsJsonObject();
            JsonObject main = group.getAsJsonObject("configPropertyType").getAsJsonObject("propertyType");
            String groupId = string(main, "id");
            String groupName = string(main, "name");
            String[] mainType = {groupId, groupName, null, null};
            mPropertyTypes.put(normalize(groupId), mainType);
            mPropertyTypes.put(normalize(groupName), mainType);
            for (JsonElement childElement : group.getAsJsonArray("propertyTypeChildren")) {
                JsonObject child = childElement.getAsJsonObject();
                String[] childType = {groupId, groupName, string(child, "id"), string(child, "name")};
                mPropertyTypes.put(normalize(string(child, "id")), childType);
                mPropertyTypes.put(normalize(string(child, "name")), childType);
            }
        }
    }

    /**
     * @param idOrName id or name of a property type (a group's main type or a subtype)
     * @return {group id, group name, subtype id, subtype name}, or null when unknown
     */
    String[] propertyType(String idOrName) {
        return idOrName == null ? null : mPropertyTypes.get(normalize(idOrName));
    }

    /** The operation types of the configuration. */
    JsonArray operationTypes() {
        return configuration.getAsJsonObject("filtersConfiguration").getAsJsonArray("operationTypes");
    }

    /** The name of an order type by its id, or null. */
    String orderName(String orderId) {
        for (JsonElement element : configuration.getAsJsonObject("resultsConfiguration").getAsJsonArray("orderTypes")) {
            if (element.getAsJsonObject().get("orderID").getAsString().equals(orderId)) {
                return element.getAsJsonObject().get("orderName").getAsString();
            }
        }
        return null;
    }

    int setting(String name) {
        return settings.get(name).getAsInt();
    }

    /** The title of one of the server's web pages, or null. */
    String pageTitle(String name) {
        JsonObject pages = settings.getAsJsonObject("pages");
        return pages.has(name) ? pages.get(name).getAsString() : null;
    }

    /** Country code of a country's locale: "en_GB" gives "GB". */
    static String countryCode(Country country) {
        String locale = country.getLocale();
        int separator = locale.indexOf('_');
        return separator >= 0 ? locale.substring(separator + 1) : locale;
    }

    /**
     * The country a value names: a country id, the country code of its locale, a whole locale,
     * or a domain of the country. Null when none.
     */
    Country findCountry(String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        String host = value.contains(":") ? value.substring(0, value.indexOf(':')) : value;
        for (Country country : countryById.values()) {
            if (value.equalsIgnoreCase(country.getCountryID())
                    || value.equalsIgnoreCase(countryCode(country))
                    || value.equalsIgnoreCase(country.getLocale())
                    || host.equalsIgnoreCase(country.getDomain())) {
                return country;
            }
            if (country.getOtherDomains() != null) {
                for (String domain : country.getOtherDomains()) {
                    if (host.equalsIgnoreCase(domain)) {
                        return country;
                    }
                }
            }
        }
        return null;
    }

    Country defaultCountry() {
        Country country = countryById.get(countries.get("countryDefault").getAsString());
        return country != null ? country : countryById.values().iterator().next();
    }

    /** The locations of a country, never null. */
    List<JsonObject> locationsOf(String countryId) {
        List<JsonObject> list = locations.get(countryId);
        return list != null ? list : Collections.<JsonObject>emptyList();
    }

    /**
     * Lower case, without accents, letters and digits only, words separated by one space.
     */
    static String normalize(String text) {
        if (text == null) {
            return "";
        }
        String plain = Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}+", "");
        return plain.toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}]+", " ").trim();
    }

    static String string(JsonObject object, String name) {
        JsonElement element = object != null ? object.get(name) : null;
        return element != null && !element.isJsonNull() ? element.getAsString() : null;
    }

    private static JsonObject read(String name) {
        InputStream in = ServerData.class.getResourceAsStream("/apiserver/" + name);
        if (in == null) {
            throw new IllegalStateException("Data file apiserver/" + name + " is not on the class path");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read apiserver/" + name, e);
        }
    }
}

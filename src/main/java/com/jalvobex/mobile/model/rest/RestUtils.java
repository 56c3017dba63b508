/*
 * Static helpers shared by the REST layer and persistence: a reflective status lookup and error
 * test, the stored name of each entity class, and one lazily built Gson. That Gson routes fields
 * declared with a general type through SubtypeAdapterFactory. The factory reads the JSON into a
 * tree, asks a SubtypeChooser for the concrete class, then hands the tree to that class's adapter.
 * FieldsChooser picks a class by matching JSON keys to exposed field names; UserChooser picks by
 * the user's type. The lookup tables are filled once in static initialisers and only read
 * afterwards.
 */
package com.jalvobex.mobile.model.rest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.jalvobex.mobile.model.Constants;
import com.jalvobex.mobile.model.entities.v4.cars.FilterCars;
import com.jalvobex.mobile.model.entities.v4.cars.FiltersConfigurationCars;
import com.jalvobex.mobile.model.entities.v4.cars.LastCars;
import com.jalvobex.mobile.model.entities.v4.common.ConfigurationResponse;
import com.jalvobex.mobile.model.entities.v4.common.HeadersInfo;
import com.jalvobex.mobile.model.entities.v4.common.LastLocations;
import com.jalvobex.mobile.model.entities.v4.common.LastSearches;
import com.jalvobex.mobile.model.entities.v4.common.PartnerListing;
import com.jalvobex.mobile.model.entities.v4.common.Status;
import com.jalvobex.mobile.model.entities.v4.common.User;
import com.jalvobex.mobile.model.entities.v4.common.UserListings;
import com.jalvobex.mobile.model.entities.v4.common.filter.Filters;
import com.jalvobex.mobile.model.entities.v4.common.response.CountriesResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.UserResponse;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileUserType;
import com.jalvobex.mobile.model.entities.v4.homes.FilterHomes;
import com.jalvobex.mobile.model.entities.v4.homes.FiltersConfigurationHomes;
import com.jalvobex.mobile.model.entities.v4.homes.PartnerListingHome;
import com.jalvobex.mobile.model.entities.v4.jobs.Candidate;
import com.jalvobex.mobile.model.entities.v4.jobs.CandidateSearchRequest;
import com.jalvobex.mobile.model.entities.v4.jobs.FilterJobs;
import com.jalvobex.mobile.model.entities.v4.jobs.FiltersConfigurationJobs;
import com.jalvobex.mobile.model.entities.v4.jobs.LastProfessions;
import com.jalvobex.mobile.model.entities.v4.jobs.Publisher;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Helpers shared by the REST data source and the file persistence: response status checks, the
 * persisted name of each entity and the Gson that reads and writes the entities.
 */
public class RestUtils {

    /**
     * Entities stored by FilePersistence and the name of their file (without version and
     * extension).
     */
    private static final Map<Class<?>, String> PERSIST_TRANSACTION_TYPES = new LinkedHashMap<>();

    static {
        // getPersistTransactionType walks superclasses, so subclasses of these classes are stored
        // under the same name.
        PERSIST_TRANSACTION_TYPES.put(CountriesResponse.class, Constants.COUNTRIES);
        PERSIST_TRANSACTION_TYPES.put(ConfigurationResponse.class, Constants.CONFIGURATION);
        PERSIST_TRANSACTION_TYPES.put(LastSearches.class, Constants.LAST_SEARCHES);
        PERSIST_TRANSACTION_TYPES.put(LastLocations.class, Constants.LAST_LOCATIONS);
        PERSIST_TRANSACTION_TYPES.put(LastProfessions.class, Constants.LAST_PROFESSIONS);
        PERSIST_TRANSACTION_TYPES.put(CandidateSearchRequest.class, Constants.LAST_CANDIDATE_SEARCH);
        PERSIST_TRANSACTION_TYPES.put(LastCars.class, Constants.LAST_CARS);
        PERSIST_TRANSACTION_TYPES.put(UserResponse.class, Constants.USER);
        PERSIST_TRANSACTION_TYPES.put(HeadersInfo.class, Constants.HEADERS);
        PERSIST_TRANSACTION_TYPES.put(UserListings.class, Constants.SAVED_SHARED);
    }

    /**
     * Concrete classes of the abstract Filters, in order of preference when the JSON fits more
     * than one.
     */
    private static final List<Class<?>> FILTERS_CLASSES = Arrays.<Class<?>>asList(
            FilterHomes.class, FilterCars.class, FilterJobs.class);

    /**
     * Classes of ConfigurationResponse.filtersConfiguration, one per app.
     */
    private static final List<Class<?>> FILTERS_CONFIGURATION_CLASSES = Arrays.<Class<?>>asList(
            FiltersConfigurationHomes.class, FiltersConfigurationCars.class, FiltersConfigurationJobs.class);

    /**
     * Partner listings are read as the homes listing, which has every field of the common one.
     */
    private static final List<Class<?>> PARTNER_LISTING_CLASSES = Arrays.<Class<?>>asList(
            PartnerListingHome.class, PartnerListing.class);

    /**
     * Built on first use inside the synchronized getter, then shared; Gson instances can be used
     * from several threads at once.
     */
    private static Gson gson;

    private RestUtils() {}

    /**
     * @param response any response entity
     * @return its status, or null when it has none
     */
    public static Status getStatus(Object response) {
        if (response == null) {
            return null;
        }
        try {
            // getMethod finds only public getStatus methods. A class with none, or a getter that
            // throws, falls into the catch and gives null.
            Method getStatus = response.getClass().getMethod("getStatus");
            Object status = getStatus.invoke(response);
            // A getStatus returning any other type counts as no status.
            return status instanceof Status ? (Status) status : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A response is fine when its status code is OK, reset expiration period or no search results;
     * a missing status or code and every other code are errors.
     */
    public static boolean responseWithError(Status status) {
        // A missing status or code is treated as an error, so callers need no null checks of their
        // own.
        if (status == null || status.getCode() == null) {
            return true;
        }
        int code = status.getCode();
        // An answer that RestDataSource built with TIMEOUT_ERROR is an error; one with
        // STATUS_SEARCH_NO_RESULTS is not.
        return code != Constants.STATUS_OK
                && code != Constants.STATUS_RESET_EXPIRATION_PERIOD
                && code != Constants.STATUS_SEARCH_NO_RESULTS;
    }

    /**
     * @param classOrInstance an entity class or an instance of it
     * @return the name the entity is stored under, the same for the class and its instances, or
     * null when the entity is not stored
     */
    public static String getPersistTransactionType(Object classOrInstance) {
        if (classOrInstance == null) {
            return null;
        }
        // A Class argument is used as it is, so a class and its instances give the same name.
        Class<?> type = classOrInstance instanceof Class
                ? (Class<?>) classOrInstance : classOrInstance.getClass();
        // Returns the name of the first mapped class up the superclass chain: a subclass of
        // UserResponse is stored as Constants.USER. Interfaces are not searched.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            String name = PERSIST_TRANSACTION_TYPES.get(c);
            if (name != null) {
                return name;
            }
        }
        return null;
    }

    /**
     * Gson for the entities: only fields marked with @Expose are read and written, and the
     * fields declared with an abstract or general type are read into the class their JSON fits:
     * Filters, ConfigurationResponse.filtersConfiguration, PartnerListing and User (by its type).
     * Writing always uses the runtime class of the value.
     */
    public static synchronized Gson getGsonWithTypeAdapters() {
        if (gson == null) {
            // excludeFieldsWithoutExposeAnnotation makes every entity field need @Expose, which is
            // also why FieldsChooser counts only @Expose fields. Each factory matches only its
            // exact base type, so registration order does not matter.
            gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .registerTypeAdapterFactory(new SubtypeAdapterFactory(Filters.class,
                            new FieldsChooser(FILTERS_CLASSES)))
                    // ConfigurationResponse.filtersConfiguration is the only field declared Serializable
                    .registerTypeAdapterFactory(new SubtypeAdapterFactory(Serializable.class,
                            new FieldsChooser(FILTERS_CONFIGURATION_CLASSES)))
                    .registerTypeAdapterFactory(new SubtypeAdapterFactory(PartnerListing.class,
                            new FieldsChooser(PARTNER_LISTING_CLASSES)))
                    .registerTypeAdapterFactory(new SubtypeAdapterFactory(User.class,
                            new UserChooser()))
                    .create();
        }
        return gson;
    }

    /**
     * Picks the class to read a JSON element into.
     */
    private interface SubtypeChooser {
        /**
         * Receives the whole element already read, never a JSON null.
         */
        Class<?> choose(JsonElement json);
    }

    /**
     * Picks the candidate whose exposed fields hold the most keys of the JSON object; on a tie the
     * first in the list.
     */
    private static final class FieldsChooser implements SubtypeChooser {

        private final List<Class<?>> candidates;
        /**
         * Filled once per chooser in the constructor, so choose does no reflection.
         */
        private final Map<Class<?>, Set<String>> exposedFields = new LinkedHashMap<>();

        FieldsChooser(List<Class<?>> candidates) {
            this.candidates = candidates;
            for (Class<?> candidate : candidates) {
                exposedFields.put(candidate, exposedFieldNames(candidate));
            }
        }

        @Override
        public Class<?> choose(JsonElement json) {
            // Default for non-object JSON such as an array, and the starting point of the scan.
            Class<?> chosen = candidates.get(0);
            if (!json.isJsonObject()) {
                return chosen;
            }
            Set<String> keys = json.getAsJsonObject().keySet();
            // Starting below zero lets the first candidate win even when none of its fields match.
            int best = -1;
            for (Class<?> candidate : candidates) {
                int matches = 0;
                for (String key : keys) {
                    // JSON keys are compared with Java field names exactly.
                    if (exposedFields.get(candidate).contains(key)) {
                        matches++;
                    }
                }
                // Strictly greater, so ties keep the earlier candidate: with 3, 4 and 4 matches,
                // FilterCars is chosen over FilterJobs.
                if (matches > best) {
                    best = matches;
                    chosen = candidate;
                }
            }
            return chosen;
        }

        private static Set<String> exposedFieldNames(Class<?> type) {
            Set<String> names = new HashSet<>();
            // Includes inherited fields up to, but not including, Object, because Gson reads
            // superclass fields too.
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.isAnnotationPresent(Expose.class)
                            && !Modifier.isStatic(field.getModifiers())
                            && !Modifier.isTransient(field.getModifiers())) {
                        names.add(field.getName());
                    }
                }
            }
            return names;
        }
    }

    /**
     * Jobs users are read as Candidate or Publisher according to their type.
     */
    private static final class UserChooser implements SubtypeChooser {

        @Override
        public Class<?> choose(JsonElement json) {
            if (json.isJsonObject()) {
                JsonElement type = json.getAsJsonObject().get("type");
                // Only a primitive type value is compared with the enum names; an absent, object
                // or unknown type reads as plain User.
                if (type != null && type.isJsonPrimitive()) {
                    if (EnumMobileUserType.CANDIDATE.name().equals(type.getAsString())) {
                        return Candidate.class;
                    } else if (EnumMobileUserType.PUBLISHER.name().equals(type.getAsString())) {
                        return Publisher.class;
                    }
                }
            }
            return User.class;
        }
    }

    /**
     * Adapter for values declared with exactly the base type: reads the JSON into the class the
     * chooser picks and writes a value with the adapter of its runtime class.
     */
    private static final class SubtypeAdapterFactory implements TypeAdapterFactory {

        private final Class<?> baseType;
        private final SubtypeChooser chooser;

        SubtypeAdapterFactory(Class<?> baseType, SubtypeChooser chooser) {
            this.baseType = baseType;
            this.chooser = chooser;
        }

        @Override
        public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> typeToken) {
            // Exact raw type match. Subclasses fall through to other adapters, which also keeps
            // gson.getAdapter(chosen) below from returning here.
            if (typeToken.getRawType() != baseType) {
                return null;
            }
            // Abstract classes and interfaces such as Serializable have no delegate. write and
            // read use baseAdapter only when the value's class, or the chosen class, is the base
            // type itself.
            final boolean instantiable = !baseType.isInterface()
                    && !Modifier.isAbstract(baseType.getModifiers());
            // getDelegateAdapter skips this factory, so the base type gets Gson's ordinary adapter
            // instead of this one again.
            final TypeAdapter<T> baseAdapter = instantiable ? gson.getDelegateAdapter(this, typeToken) : null;
            // The value is read into a tree first, so the chooser can inspect its keys before a
            // class is picked; the tree is then decoded with fromJsonTree.
            final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);

            return new TypeAdapter<T>() {
                @Override
                @SuppressWarnings("unchecked")
                public void write(JsonWriter out, T value) throws IOException {
                    if (value == null) {
                        out.nullValue();
                    } else if (value.getClass() == baseType) {
                        baseAdapter.write(out, value);
                    } else {
                        ((TypeAdapter<Object>) gson.getAdapter(value.getClass())).write(out, value);
                    }
                }

                @Override
                @SuppressWarnings("unchecked")
                public T read(JsonReader in) throws IOException {
                    JsonElement json = elementAdapter.read(in);
                    // An explicit JSON null gives null, not a default class.
                    if (json == null || json.isJsonNull()) {
                        return null;
                    }
                    Class<?> chosen = chooser.choose(json);
                    // User and PartnerListing can be chosen as themselves; their delegate reads
                    // them.
                    if (chosen == baseType) {
                        return baseAdapter.fromJsonTree(json);
                    }
                    // The chosen subclass's raw type differs from baseType, so this factory
                    // declines it and Gson's reflective adapter decodes the tree.
                    return (T) gson.getAdapter(chosen).fromJsonTree(json);
                }
            };
        }
    }
}

/*
 * Stands in for the app's API server (see ApiServer): the cars app's calls, done on cars.json
 * (makes and their models, fuels, the cars configuration and a dozen car listings).
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalvobex.mobile.model.Constants;
import com.jalvobex.mobile.model.entities.v4.cars.Car;
import com.jalvobex.mobile.model.entities.v4.cars.FilterCars;
import com.jalvobex.mobile.model.entities.v4.cars.Fuel;
import com.jalvobex.mobile.model.entities.v4.common.Country;
import com.jalvobex.mobile.model.entities.v4.common.filter.Filters;
import com.jalvobex.mobile.model.entities.v4.enums.EnumCarFilterType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import apiserver.ApiServer.Call;

/**
 * A car listing of cars.json has its model id, year, mileage (km), fuel id, price and number of
 * photos. The endpoints: autocompleteCars, and configuration, search and storedSearches for the
 * cars app.
 */
final class CarsApi extends VerticalApi {

    /** The Car (MAKE or MODEL, as the app gets it) of each make and model id. */
    private final Map<String, JsonObject> mCars = new LinkedHashMap<>();
    private final Map<String, String> mFuelNames = new HashMap<>();

    CarsApi(ServerData data, ServerState state, HomesApi homes) {
        super(data, state, homes, "cars.json");
        for (JsonElement element : mFile.getAsJsonArray("makes")) {
            JsonObject make = element.getAsJsonObject();
            mCars.put(ServerData.string(make, "id"), car(make, null));
            for (JsonElement model : make.getAsJsonArray("models")) {
                mCars.put(ServerData.string(model.getAsJsonObject(), "id"), car(make, model.getAsJsonObject()));
            }
        }
        for (JsonElement fuel : mFile.getAsJsonArray("fuels")) {
            mFuelNames.put(ServerData.string(fuel.getAsJsonObject(), "id"), ServerData.string(fuel.getAsJsonObject(), "name"));
        }
        loadListings();
    }

    private static JsonObject car(JsonObject make, JsonObject model) {
        JsonObject car = new JsonObject();
        car.addProperty("id", ServerData.string(model != null ? model : make, "id"));
        car.addProperty("type", (model != null ? EnumCarFilterType.MODEL : EnumCarFilterType.MAKE).name());
        car.addProperty("name", ServerData.string(model != null ? model : make, "name"));
        car.addProperty("id1", ServerData.string(make, "id"));
        car.addProperty("name1", ServerData.string(make, "name"));
        if (model != null) {
            car.addProperty("id2", ServerData.string(model, "id"));
            car.addProperty("name2", ServerData.string(model, "name"));
        }
        return car;
    }

    /**
     * Makes whose name starts with the text, then models whose name, or make and name, starts
     * with it; those with more listings in the country of the call first.
     * STATUS_SEARCH_NO_RESULTS when none.
     */
    JsonObject autocompleteCars(Call call) {
        final String query = ServerData.normalize(ServerData.string(call.body, "text"));
        final Map<JsonObject, Integer> count = new HashMap<>();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject car : mCars.values()) {
            String name = ServerData.normalize(ServerData.string(car, "name"));
            String full = ServerData.normalize(ServerData.string(car, "name1") + " " + ServerData.string(car, "name2"));
            if (!query.isEmpty() && (name.startsWith(query) || (car.has("id2") && full.startsWith(query)))) {
                int listings = 0;
                for (Item item : active(call.country.getCountryID())) {
                    listings += carMatches(item, mGson.fromJson(car, Car.class)) ? 1 : 0;
                }
                count.put(car, listings);
                found.add(car);
            }
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int result = Boolean.compare(a.has("id2"), b.has("id2"));
                result = result != 0 ? result : count.get(b) - count.get(a);
                return result != 0 ? result : ServerData.string(a, "name").compareTo(ServerData.string(b, "name"));
            }
        });
        JsonArray cars = new JsonArray();
        for (int i = 0; i < found.size() && i < mData.setting("autocompleteResults"); i++) {
            cars.add(found.get(i).deepCopy());
        }
        JsonObject response = new JsonObject();
        response.add("cars", cars);
        return HomesApi.status(response, cars.size() == 0 ? Constants.STATUS_SEARCH_NO_RESULTS : Constants.STATUS_OK, null);
    }

    @Override
    List<String> words(Item item) {
        JsonObject car = mCars.get(ServerData.string(item.data, "model"));
        return Arrays.asList(ServerData.string(car, "name1"), ServerData.string(car, "name2"),
                mFuelNames.get(ServerData.string(item.data, "fuel")));
    }

    /** Price, mileage and year ranges, fuels, photos, and the make or model (or its free text). */
    @Override
    boolean matches(Item item, Filters filters) {
        if (!(filters instanceof FilterCars)) {
            return true;
        }
        FilterCars cars = (FilterCars) filters;
        if ((cars.getPrice() != null
                        && !within(item.number("price"), cars.getPrice().getMinSel(), cars.getPrice().getMaxSel()))
                || (cars.getMileage() != null
                        && !within(item.number("mileage"), cars.getMileage().getMinSel(), cars.getMileage().getMaxSel()))
                || (cars.getYear() != null
                        && !within(item.number("year"), cars.getYear().getMinSel(), cars.getYear().getMaxSel()))
                || (cars.getOnlyWithPhotos() != null && Boolean.TRUE.equals(cars.getOnlyWithPhotos().getSel())
                        && item.number("photos") == 0)
                || (cars.getCar() != null && !carMatches(item, cars.getCar()))) {
            return false;
        }
        boolean fuelSelected = false;
        for (Fuel fuel : cars.getSelectedFuels()) {
            fuelSelected |= fuel.getId().equals(ServerData.string(item.data, "fuel"));
        }
        return fuelSelected || cars.noneFuelsSelected();
    }

    private static boolean within(double value, Long min, Long max) {
        return (min == null || value >= min) && (max == null || value <= max);
    }

    /** The listing is of the car's model, or make; for a car not known, has its free text. */
    private boolean carMatches(Item item, Car car) {
        JsonObject own = mCars.get(ServerData.string(item.data, "model"));
        JsonObject known = mCars.get(car.getId2() != null ? car.getId2() : car.getId1() != null ? car.getId1() : car.getId());
        if (known != null) {
            return ServerData.string(known, "id").equals(ServerData.string(own, known.has("id2") ? "id2" : "id1"));
        }
        return car.getFreeText() != null && item.hasAll(Arrays.asList(ServerData.normalize(car.getFreeText()).split(" ")));
    }

    /** Price, mileage and year limits of the listings, and every fuel, none selected. */
    @Override
    void fillFilters(JsonObject filters, List<Item> listings) {
        filters.add("price", limits(listings, "price", true));
        filters.add("mileage", limits(listings, "mileage", true));
        filters.add("year", limits(listings, "year", false));
        JsonArray fuels = new JsonArray();
        for (JsonElement fuel : mFile.getAsJsonArray("fuels")) {
            JsonObject copy = fuel.getAsJsonObject().deepCopy();
            copy.addProperty("selected", false);
            fuels.add(copy);
        }
        filters.add("fuels", fuels);
    }

    /** Price in the country's currency, and year, mileage and fuel as the description. */
    @Override
    void details(Item item, JsonObject partner, Country country) {
        partner.addProperty("price", item.number("price"));
        partner.addProperty("displayPrice", HomesApi.formatPrice(country, item.number("price")));
        partner.addProperty("description", (long) item.number("year") + " · "
                + String.format(Locale.ROOT, "%,d", (long) item.number("mileage")) + " km · "
                + mFuelNames.get(ServerData.string(item.data, "fuel")));
    }
}

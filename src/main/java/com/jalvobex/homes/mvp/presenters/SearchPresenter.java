/*
 * Builds and holds the homes search parameters for the search screen and looks up recommended
 * listings for the user's last usable search. setFiltersFor puts a copy of the configured
 * FilterHomes for a chosen property type and operation into mSearchParameters.
 * getRecommendedListingsRealtimeDatabase falls back to the newest saved search that did not come
 * from a deep link, collects its property type names and calls the "getRecommended" callable
 * function, whose list of ids goes to getListingsDataFromRecommendedIdsList; without usable
 * parameters the view gets null. The private query helpers read v2/listings_recommended in the
 * Realtime Database, then filter by price, sort and keep at most 10 entries. Most methods cast the
 * search filters to FilterHomes, so the parameters handled here must hold FilterHomes.
 */
package com.jalvobex.homes.mvp.presenters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.HttpsCallableResult;
import com.jalvobex.di.BaseDomainComponent;
import com.jalvobex.domain.common.search.LastSearchesUseCaseController;
import com.jalvobex.domain.homes.ConfigurationHomesUseCaseController;
import com.jalvobex.domain.utils.ListingHomesUtils;
import com.jalvobex.homes.di.DomainComponent;
import com.jalvobex.mobile.model.entities.v4.common.Country;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.Location;
import com.jalvobex.mobile.model.entities.v4.common.SavedSearch;
import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;
import com.jalvobex.mobile.model.entities.v4.common.currentClicks.ClickListingRecommended;
import com.jalvobex.mobile.model.entities.v4.common.filter.Filters;
import com.jalvobex.mobile.model.entities.v4.common.filter.PriceFilter;
import com.jalvobex.mobile.model.entities.v4.common.recommender.RecommendedFilters;
import com.jalvobex.mobile.model.entities.v4.common.response.ListingDataResponse;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileSearchTypeSource;
import com.jalvobex.mobile.model.entities.v4.enums.EnumRecommenderSortingType;
import com.jalvobex.mobile.model.entities.v4.homes.FilterHomes;
import com.jalvobex.mobile.model.entities.v4.homes.OperationType;
import com.jalvobex.mobile.model.entities.v4.homes.PartnerListingHome;
import com.jalvobex.mobile.model.entities.v4.homes.PropertyType;
import com.jalvobex.mobile.model.entities.v4.homes.PropertyTypeGroup;
import com.jalvobex.mvp.presenters.BaseSearchPresenter;
import com.jalvobex.mvp.views.RecommendedListingsView;
import com.jalvobex.views.application.BaseApplication;
import com.jalvobex.views.utils.ListingViewsUtils;
import com.jalvobex.views.utils.RemoteConfigTests;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * Presenter delegation of the search activity
 */
public class SearchPresenter extends BaseSearchPresenter {

    //HOMES comes from the domain layer bundle
    @Inject
    public ConfigurationHomesUseCaseController mHomeConfigUseCase;
    /**
     * Filled from the same provider as the base class's last-searches controller, as the members
     * injector shows.
     */
    @Inject
    public LastSearchesUseCaseController mLastSearchesUseCase;

    /**
     * The base constructor runs first with the shared component, and the homes fields
     * mHomeConfigUseCase and mLastSearchesUseCase are only set once domainComponent.inject
     * returns.
     */
    public SearchPresenter(RecommendedListingsView view, BaseDomainComponent baseDomainComponent, DomainComponent domainComponent) {
        super(view, baseDomainComponent);
        //HOMES comes from the domain layer bundle
        dependencyDomainInjection(domainComponent);
    }

    /**
     * Always replaces mSearchParameters with a new SearchParameters, so any earlier parameters are
     * dropped; a null argument gives an empty FilterHomes.
     */
    @Override
    public void initSearchParametersWithFilters(Filters filters) {
        //Par defecto es filtro de homes si por parametro te lo proporcionan le añadimos este filtro
        Filters propFilter = filters == null ? new FilterHomes() : filters;
        mSearchParameters = new SearchParameters();
        mSearchParameters.setFilters(propFilter);
    }



    /**
     * HOMES
     * Get the property type groups prepared on the list for the UI
     */
    public List<PropertyTypeGroup> requestPropertyTypeGroups() {
        // Delegates to the configuration use case.
        return mHomeConfigUseCase.getPropertyTypeGroupListFromConfig();
    }

    /**
     * HOMES
     * Get the catalog of sale/rent from the configuration
     */
    public List<OperationType> requestOperationTypes() {
        // Delegates to the configuration use case.
        return mHomeConfigUseCase.getOperationTypes();
    }

    /**
     * Add the selected PropertyTypeGroup and the OperationTypeID from the UI
     *
     * @param propertyTypeGroup
     * @param operationType
     */
    public void setFiltersFor(PropertyTypeGroup propertyTypeGroup, OperationType operationType) {
        // Passes the group's own property type id and the operation id to the configuration
        // lookup; the result is null when the lookup fails, and that null is then stored as the
        // filters.
        FilterHomes filter = (FilterHomes) getFiltersCopyFromConfiguration(propertyTypeGroup.getPropertyType().getId(), operationType.getId());
        // Only when no parameters exist yet is a new SearchParameters created; otherwise just the
        // filters are swapped and the other fields of the existing parameters are kept.
        if (mSearchParameters == null) {
            //Creamos el objeto con los filtros de la configuracion
            initSearchParametersWithFilters(filter);
        }else{
            mSearchParameters.setFilters(filter);
        }
    }

    /**
     * Otto bus subscriber: the response is handed to the base handling first and unregister() is
     * called only after it.
     */
    @Subscribe
    public void onListingDataReceived(ListingDataResponse response) {
        super.listingDataReceived(response);
        unregister();
    }

    /**
     * Get a copy of the current saved configuration filter
     *
     * @param parameters property type group id and operation type id
     * @return
     */
    private Filters getFiltersCopyFromConfiguration(Object... parameters) {
        // Without parameters the group id stays null and the operation falls back to the first
        // configured operation type; with parameters the first two entries are read as Strings.
        FilterHomes filterConf = null;
        String propertyTypeGroupId = null;
        // Evaluated on every call, so the configuration needs at least one operation type even
        // when ids are passed.
        String operationTypeId = mHomeConfigUseCase.getOperationTypes().get(0).getId();
        if (parameters != null && parameters.length > 0) {
            propertyTypeGroupId = (String) parameters[0];
            operationTypeId = (String) parameters[1];
        }
        try {
            //HOMES
            filterConf = mHomeConfigUseCase.getFilter(propertyTypeGroupId, operationTypeId);
        } catch (Exception e) {
            // Any failure of the lookup marks the configuration expired and leaves filterConf
            // null, so the method returns null.
            mHomeConfigUseCase.expireConfiguration();
        }
        // Wraps the result in the FilterHomes copy constructor, so the presenter does not hold the
        // configuration's own filter instance.
        return filterConf != null ? new FilterHomes(filterConf) : null;
    }

    private void dependencyDomainInjection(DomainComponent domainComponent) {
        domainComponent.inject(this);
    }

    /**
     * Prefers the partner listing's non-empty display price; otherwise builds one from the
     * selected country, and returns null when there is no country, no currency symbol, or a price
     * that is null or not above 0. Without a currency formatter the price is rounded and the
     * symbol appended, e.g. 1234.5 with "€" gives "1235€". The listing's partner listing must be a
     * PartnerListingHome.
     */
    @Override
    public String getPriceWithCurrencySymbol(Listing listing) {
        PartnerListingHome partnerListingHome = (PartnerListingHome) listing.getPartnerListing();
        String result;
        if(partnerListingHome.getDisplayPrice() != null && !TextUtils.isEmpty(partnerListingHome.getDisplayPrice())) {
            result = partnerListingHome.getDisplayPrice();
        }else{
            Country countrySelected = mCountriesUseCaseController.obtainSelectedCountry();
            if(countrySelected != null && !TextUtils.isEmpty(countrySelected.getCurrencySymbol())) {
                if (partnerListingHome.getPrice() != null && partnerListingHome.getPrice() > 0) {
                    if (countrySelected.getCurrencyFormatter() == null) {
                        // Math.round rounds halves up before the cast to int, so 99.5 becomes 100.
                        Integer value = (int) Math.round(partnerListingHome.getPrice());
                        String currencySymbolToShow = TextUtils.isEmpty(countrySelected.getCurrencySymbol())?"":countrySelected.getCurrencySymbol();
                        result = value + currencySymbolToShow;
                    } else {
                        // With a formatter the country's own number format is used instead of the
                        // plain value plus symbol.
                        result = ListingViewsUtils.getPriceFormatted(mCountriesUseCaseController, partnerListingHome.getPrice(), countrySelected.getCurrencyFormatter());
                    }
                } else {
                    result = null;
                }
            } else {
                result = null;
            }
        }
        return result;
    }

    /**
     * HOMES
     */
    @Override
    public Listing deserializeListing(String listingData) {
        // Deserialization is delegated to the homes listing utilities.
        return ListingHomesUtils.deserializeListing(listingData);
    }

    /**
     * HOMES
     */
    @Override
    public boolean showRecommendedListings(Context context) {
        // The configuration alone decides this; the context is not used.
        return mHomeConfigUseCase.showCurrentClicks();
    }

    /**
     * - Skip the searches coming from a deep link
     * - Check if it has valid filters for recommender
     */
    @Override
    public SavedSearch getValidLastSearch() {
        // Returns the first saved search, in stored order, that did not come from any of the three
        // deep-link sources and whose filters carry a property type group, an operation type and a
        // location; null when the list is null or no entry qualifies.
        SavedSearch lastSearch = null;

        ArrayList<SavedSearch> lastSearchParameters = getLastSearches();
        if (lastSearchParameters != null) {
            for (SavedSearch search : lastSearchParameters) {
                if (search.getSearchParameters() != null
                        && search.getSearchParameters().getSearchTypeSource() != EnumMobileSearchTypeSource.DEEP_LINK
                        && search.getSearchParameters().getSearchTypeSource() != EnumMobileSearchTypeSource.DEEP_LINK_REFERRAL
                        && search.getSearchParameters().getSearchTypeSource() != EnumMobileSearchTypeSource.DEEP_LINK_EMAIL
                        && search.getSearchParameters().getFilters() != null
                        && ((FilterHomes) search.getSearchParameters().getFilters()).getPropertyTypeGroup() != null
                        && ((FilterHomes) search.getSearchParameters().getFilters()).getOperationType() != null
                        && search.getSearchParameters().getFilters().getLocation() != null) {
                    lastSearch = search;
                    break;
                }
            }
        }
        return lastSearch;
    }

    @Override
    public SavedSearch getLastSearch() {
        // Takes element 0 whatever its source or contents, unlike getValidLastSearch; null on a
        // null or empty list.
        SavedSearch lastSearch = null;

        ArrayList<SavedSearch> lastSearchParameters = getLastSearches();
        if (lastSearchParameters != null && lastSearchParameters.size() > 0) {
            lastSearch = lastSearchParameters.get(0);
        }

        return lastSearch;
    }

    /**
     * HOMES
     * - Check if filters contain a PropertyTypeGroup with PropertyType children
     * - If not, obtain the PropertyTypeId of the Filters and get the PropertyTypeGroup from the configuration
     * - If that group was obtained, return its PropertyType children.
     */
    private List<PropertyType> getPropertyTypesFromLastSearch(SearchParameters searchParameters) {
        // Uses the children stored in the saved group when there are any; otherwise looks the
        // group up in the current configuration by its property type id and uses that group's
        // children. Returns null when neither gives a non-empty list.
        List<PropertyType> propertyTypes = null;
        //Check out if we have properties types set
        if (searchParameters.getFilters() != null
                && ((FilterHomes) searchParameters.getFilters()).getPropertyTypeGroup() != null
                && ((FilterHomes) searchParameters.getFilters()).getPropertyTypeGroup().getPropertyTypeChildren() != null
                && ((FilterHomes) searchParameters.getFilters()).getPropertyTypeGroup().getPropertyTypeChildren().size() > 0) {
            propertyTypes = ((FilterHomes) searchParameters.getFilters()).getPropertyTypeGroup().getPropertyTypeChildren();

        } else if (searchParameters.getFilters() != null
                && ((FilterHomes) searchParameters.getFilters()).getPropertyTypeGroup() != null
                && ((FilterHomes) searchParameters.getFilters()).getPropertyTypeGroup().getPropertyType() != null
                && ((FilterHomes) searchParameters.getFilters()).getPropertyTypeGroup().getPropertyType().getId() != null
                ) {
            //Check out if the saved parameters has the PropertyTypeGroup
            PropertyTypeGroup propertyTypeFromConfig = mHomeConfigUseCase.getPropertyTypeGroup(((FilterHomes) searchParameters.getFilters()).getPropertyTypeGroup().getPropertyType().getId());
            if (propertyTypeFromConfig != null && propertyTypeFromConfig.getPropertyTypeChildren() != null
                    && propertyTypeFromConfig.getPropertyTypeChildren().size() > 0) {
                propertyTypes = propertyTypeFromConfig.getPropertyTypeChildren();
            }
        }
        return propertyTypes;
    }

    /**
     * HOMES
     */
    @Override
    public boolean areValidParemetersForRecommender(SearchParameters searchParameters) {
        // True only when property types can be found, an operation type is set and the location
        // has at least one of id, id1, id2, id3 or id4; e.g. a location with only id2 set passes,
        // one with none fails.
        if (searchParameters != null) {

            List<PropertyType> propertyTypes = getPropertyTypesFromLastSearch(searchParameters);

            if (propertyTypes != null && propertyTypes.size() > 0) {
                if (((FilterHomes) searchParameters.getFilters()).getOperationType() != null) {
                    //Check out the provinceIds in the location to know if we got the location parameters to request the listings
                    Location location = searchParameters.getFilters().getLocation();
                    if (location != null) {
                        return location.getId() != null || location.getId1() != null || location.getId2() != null || location.getId3() != null || location.getId4() != null;
                    } else return false;
                } else {
                    return false;
                }
            }else{
                return false;
            }

        } else {
            return false;
        }
    }

    /**
     * HOMES
     */
    @Override
    public void getRecommendedListingsRealtimeDatabase(SearchParameters searchParameters) {
        // With no parameters passed, the newest valid saved search is used; if there is none, the
        // view is told there are no recommendations.
        if (searchParameters == null) {
            SavedSearch lastSearch = getValidLastSearch();
            if (lastSearch != null) {
                searchParameters = lastSearch.getSearchParameters();
            }
        }

        if (searchParameters != null) {

            // Property types come from the saved group or, failing that, from the configuration.
            List<PropertyType> propTypes = getPropertyTypesFromLastSearch(searchParameters);
            if (propTypes != null && propTypes.size() > 0) {
                OperationType operationType = ((FilterHomes) searchParameters.getFilters()).getOperationType();
                Location location = searchParameters.getFilters().getLocation();
                PriceFilter priceFilter = ((FilterHomes) searchParameters.getFilters()).getPrice();

                // Names, not ids, of the property types are sent to the function.
                ArrayList<String> propertyTypeNames = new ArrayList<>(propTypes.size());
                for (PropertyType propertyType : propTypes) {
                    propertyTypeNames.add(propertyType.getName());
                }
                //now we are going to call "getRecommended" Firebase function
                getRecommendedFromFirebaseFunction(operationType, propertyTypeNames, location, priceFilter)
                        .addOnCompleteListener(new OnCompleteListener<String>() {
                            @Override
                            public void onComplete(@NonNull Task<String> task) {
                                if (task.isSuccessful()) {
                                    Log.d("Jalvobex", "Recommended request successfully!!");
                                } else {
                                    Log.d("Jalvobex", "Recommended request failed :(");
                                }
                            }
                        });
            } else {
                // A null list tells the view there are no recommendations to show.
                mSearchView.setRecommendedListings(null);
            }
        } else {
            mSearchView.setRecommendedListings(null);
        }
    }

    /**
     * HOMES
     * Calls the "getRecommended" callable function and loads the listings of the returned ids
     */
    private Task<String> getRecommendedFromFirebaseFunction(OperationType operation,
                                                            List<String> propertyTypeNames,
                                                            Location location,
                                                            PriceFilter priceFilter) {
        // A remote config test picks sorting by score or by clicks for the request.
        EnumRecommenderSortingType orderType = RemoteConfigTests.getRecommendedScoreTest(getContext()) ? EnumRecommenderSortingType.SCORE : EnumRecommenderSortingType.CLICK;

        // Create the arguments to the callable function.
        RecommendedFilters recommenderFilters =
                new RecommendedFilters(
                        operation,
                        propertyTypeNames,
                        location,
                        mCountriesUseCaseController.getSelectedCountryCode(),
                        priceFilter,
                        orderType,
                        null);


        // Calls the callable function on the app's Firebase instance with the filters as a map,
        // and turns the result into a Task<String> through continueWith.
        return FirebaseFunctions.getInstance(BaseApplication.firebaseApp)
                .getHttpsCallable("getRecommended")
                .call(recommenderFilters.convertToMap())
                .continueWith(new Continuation<HttpsCallableResult, String>() {
                    @Override
                    public String then(@NonNull Task<HttpsCallableResult> task) throws Exception {
                        // Only an ArrayList result is taken as listing ids and passed on to load
                        // their data; any other shape sends null to the view. On a failed call
                        // getResult() throws, which fails the continuation task that onComplete
                        // then logs as failed.
                        if (task.getResult() != null && task.getResult().getData() != null &&
                                task.getResult().getData() instanceof ArrayList<?>) {
                            ArrayList<String> resultIds;
                            resultIds = (ArrayList<String>) task.getResult().getData();
                            getListingsDataFromRecommendedIdsList(resultIds);
                        } else {
                            mSearchView.setRecommendedListings(null);
                        }
                        // The returned string is empty; the real output reaches the view through
                        // the calls above.
                        return "";
                    }
                });
    }

    /*
        In case we want to filter from the  ALL CLICKS listed by custom province
         */
    private ArrayList<ClickListingRecommended> filterListByPrice(ArrayList<ClickListingRecommended> listRecommended, PriceFilter priceFilter) {
        // Works in place and returns the same list. Entries with no price, or a price outside a
        // selected bound, are removed; the index only advances when an entry is kept, because
        // removal shifts later entries left. E.g. min 100, max 200 and prices 50, 150, null, 250
        // leave only 150. priceFilter must not be null.
        if (listRecommended != null) {
            int i = 0;
            while (i < listRecommended.size()) {
                ClickListingRecommended clickListingRecommended = listRecommended.get(i);
                //A missing selected bound does not limit the price
                if (clickListingRecommended.getP() == null
                        || (priceFilter.getMaxSel() != null && clickListingRecommended.getP() > priceFilter.getMaxSel().longValue())
                        || (priceFilter.getMinSel() != null && clickListingRecommended.getP() < priceFilter.getMinSel().longValue())) {
                    listRecommended.remove(clickListingRecommended);
                } else {
                    i++;
                }
            }
        }

        return listRecommended;
    }

    /**
     * Maps each child of the snapshot to a ClickListingRecommended and stores the child's key as
     * its listing id; children whose value is null are skipped. Never returns null.
     */
    private ArrayList<ClickListingRecommended> getListingsRecommendedFromSnapshot(DataSnapshot dataSnapshot) {
        ArrayList<ClickListingRecommended> recommendedListings = new ArrayList<>();

        for (DataSnapshot recommendSnapshot : dataSnapshot.getChildren()) {
            ClickListingRecommended listingRecommended = recommendSnapshot.getValue(ClickListingRecommended.class);
            //Adding the listingId to the object
            if (listingRecommended != null) {
                listingRecommended.setListingId(recommendSnapshot.getKey());
                recommendedListings.add(listingRecommended);
            }
        }

        return recommendedListings;
    }

    /**
     * True when the selected maximum is below the default maximum or the selected minimum is above
     * the default minimum; e.g. maxDef 500000 with maxSel 300000 is custom, while bounds equal to
     * the defaults are not.
     */
    private boolean isCustomPriceFilter(PriceFilter priceFilter) {
        return priceFilter != null
                && ((priceFilter.getMaxSel() != null && priceFilter.getMaxSel() < priceFilter.getMaxDef())
                || (priceFilter.getMinSel() != null && priceFilter.getMinSel() > priceFilter.getMinDef()));
    }

    /**
     * Sorts in place by ClickListingRecommended's natural ordering; lists of zero or one entry are
     * returned as they are.
     */
    private ArrayList<ClickListingRecommended> sortListByClicks(ArrayList<ClickListingRecommended> listRecommended) {
        if (listRecommended != null && listRecommended.size() > 1) {
            Collections.sort(listRecommended);
        }

        return listRecommended;
    }

    /**
     * Reads the city node under country, operation, property type, id1 and id2 once, keeps the
     * children whose "d" equals id3, then applies the price filter, sort and limit of 10.
     */
    private void queryRecommendedListingsByDistrict(FirebaseDatabase database, String operation, String propertyType,
                                                    Location location, final PriceFilter priceFilter) {
        database.getReference().child("v2/listings_recommended")
                .child(mCountriesUseCaseController.getSelectedCountryCode())
                .child(operation)
                .child(propertyType)
                .child(location.getId1())
                .child(location.getId2())
                .orderByChild("d")
                .equalTo(location.getId3())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        ArrayList<ClickListingRecommended> recommendedListings = getListingsRecommendedFromSnapshot(dataSnapshot);
                        ArrayList<ClickListingRecommended> filteredListings = filterByPriceAndSort(recommendedListings, priceFilter);
                        getListingsDataFromRecommendedList(filteredListings);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });
    }

    /**
     * With a custom price the range on "p" is queried on the server, and a missing selected bound
     * is replaced by the filter's own min or max; without one, the 10 children with the highest
     * "c" are read instead.
     */
    private void queryRecommendedListingsByCity(FirebaseDatabase database, String operation, String propertyType,
                                                Location location, PriceFilter priceFilter) {
        if (isCustomPriceFilter(priceFilter)) {
            DatabaseReference cityReference = database.getReference().child("v2/listings_recommended")
                    .child(mCountriesUseCaseController.getSelectedCountryCode())
                    .child(operation)
                    .child(propertyType)
                    .child(location.getId1())
                    .child(location.getId2());
            Query query;
            //When a selected bound is missing the limit of the filter is used
            if (priceFilter.getMinSel() != null && priceFilter.getMaxSel() != null) {
                query = cityReference.orderByChild("p")
                        .startAt(priceFilter.getMinSel().longValue())
                        .endAt(priceFilter.getMaxSel().longValue());
            } else if (priceFilter.getMinSel() != null && priceFilter.getMaxSel() == null) {
                query = cityReference.orderByChild("p")
                        .startAt(priceFilter.getMinSel().longValue())
                        .endAt(priceFilter.getMax().longValue());
            } else if (priceFilter.getMinSel() == null && priceFilter.getMaxSel() != null) {
                query = cityReference.orderByChild("p")
                        .startAt(priceFilter.getMin().longValue())
                        .endAt(priceFilter.getMaxSel().longValue());
            } else {
                query = cityReference;
            }
            query.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    ArrayList<ClickListingRecommended> recommendedListings = getListingsRecommendedFromSnapshot(dataSnapshot);
                    ArrayList<ClickListingRecommended> sortedListings = sortListByClicks(recommendedListings);
                    //Only the 10 most clicked listings
                    if (sortedListings.size() > 10) {
                        // A new list is built from the subList, so the list passed on does not
                        // share storage with sortedListings.
                        getListingsDataFromRecommendedList(new ArrayList<>(sortedListings.subList(0, 10)));
                    } else {
                        getListingsDataFromRecommendedList(sortedListings);
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    sendRecommendedListings(null);
                }
            });
        } else {
            // orderByChild returns ascending values, so limitToLast(10) on "c" yields the 10
            // highest click counts.
            database.getReference().child("v2/listings_recommended")
                    .child(mCountriesUseCaseController.getSelectedCountryCode())
                    .child(operation)
                    .child(propertyType)
                    .child(location.getId1())
                    .child(location.getId2())
                    .orderByChild("c")
                    .limitToLast(10)
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            ArrayList<ClickListingRecommended> recommendedListings = getListingsRecommendedFromSnapshot(dataSnapshot);
                            //The query returns them by ascending clicks
                            Collections.reverse(recommendedListings);
                            getListingsDataFromRecommendedList(recommendedListings);
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                            sendRecommendedListings(null);
                        }
                    });
        }
    }

    /**
     * Reads the whole province node under id1, whose children are cities holding the listings, so
     * the path stops before id2.
     */
    private void queryRecommendedListingsByProvince(FirebaseDatabase database, String operation, String propertyType,
                                                    Location location, final PriceFilter priceFilter) {
        database.getReference().child("v2/listings_recommended")
                .child(mCountriesUseCaseController.getSelectedCountryCode())
                .child(operation)
                .child(propertyType)
                .child(location.getId1())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        ArrayList<ClickListingRecommended> recommendedListings = new ArrayList<>();
                        //Join the listings of every city of the province
                        for (DataSnapshot citySnapshot : dataSnapshot.getChildren()) {
                            // Each city snapshot is flattened into one list before the filtering
                            // and sorting.
                            recommendedListings.addAll(getListingsRecommendedFromSnapshot(citySnapshot));
                        }
                        ArrayList<ClickListingRecommended> filteredListings = filterByPriceAndSort(recommendedListings, priceFilter);
                        getListingsDataFromRecommendedList(filteredListings);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        sendRecommendedListings(null);
                    }
                });
    }

    /**
     * Filter by the custom price if there is one, sort by clicks and keep the first 10
     */
    @NonNull
    private ArrayList<ClickListingRecommended> filterByPriceAndSort(ArrayList<ClickListingRecommended> listRecommended,
                                                                    PriceFilter priceFilter) {
        // The price filter runs only for a custom price; the list is then sorted and cut to a new
        // list of its first 10. E.g. 15 entries with 12 in range give those 12 sorted and the
        // first 10 returned.
        ArrayList<ClickListingRecommended> sortedList = sortListByClicks(isCustomPriceFilter(priceFilter)
                ? filterListByPrice(listRecommended, priceFilter) : listRecommended);
        if (sortedList.size() > 10) {
            return new ArrayList<>(sortedList.subList(0, 10));
        }
        return sortedList;
    }

    @Override
    protected Context getContext() {
        // Context comes from the view.
        return mSearchView.getContext();
    }
}

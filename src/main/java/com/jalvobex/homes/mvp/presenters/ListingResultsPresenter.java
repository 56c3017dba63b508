/*
 * Drives the homes results list: it builds a SearchRequest from the current parameters and page
 * counter and hands it to the homes search controller together with the configured property type
 * group. Results and similar listings arrive as Otto events. Paging reads the inherited
 * mPageCounter and mIsLastPage, and the row text helpers read the partner listing as a
 * PartnerListingHome and format prices for the selected country.
 */
package com.jalvobex.homes.mvp.presenters;

import android.text.TextUtils;

import com.jalvobex.di.BaseDomainComponent;
import com.jalvobex.domain.common.FavoritesUseCaseController;
import com.jalvobex.domain.common.search.LastSearchesUseCaseController;
import com.jalvobex.domain.homes.ConfigurationHomesUseCaseController;
import com.jalvobex.domain.homes.SearchHomesUseCaseController;
import com.jalvobex.domain.homes.StoredSearchesHomesUseCaseController;
import com.jalvobex.homes.R;
import com.jalvobex.homes.di.DomainComponent;
import com.jalvobex.mobile.model.entities.v4.common.Country;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;
import com.jalvobex.mobile.model.entities.v4.common.filter.Filters;
import com.jalvobex.mobile.model.entities.v4.common.request.SearchRequest;
import com.jalvobex.mobile.model.entities.v4.common.response.SearchResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.SimilarListingsResponse;
import com.jalvobex.mobile.model.entities.v4.enums.EnumListingType;
import com.jalvobex.mobile.model.entities.v4.homes.FilterHomes;
import com.jalvobex.mobile.model.entities.v4.homes.PartnerListingHome;
import com.jalvobex.mobile.model.entities.v4.homes.PropertyTypeGroup;
import com.jalvobex.mvp.presenters.BaseListingPresenter;
import com.jalvobex.mvp.views.ListDataView;
import com.jalvobex.mvp.views.LoadDataView;
import com.jalvobex.views.utils.ListingViewsUtils;
import com.squareup.otto.Subscribe;

import java.text.NumberFormat;

import javax.inject.Inject;

/**
 * Presenter of the homes results list and map. It sends the search of the current parameters
 * page by page and gives the texts of a result row (price, area, price per area, rooms, baths).
 */
public class ListingResultsPresenter extends BaseListingPresenter {

    /**
     * Upper bound handed out by getMaxNumberOfMarkersOnScreen.
     */
    private static final int MAX_NUMBER_OF_MARKERS_ON_SCREEN = 200;

    @Inject
    public SearchHomesUseCaseController mSearchUseCase;
    @Inject
    public ConfigurationHomesUseCaseController mHomeConfigurationUseCase;
    @Inject
    public LastSearchesUseCaseController mLastSearchesUseCase;
    @Inject
    public FavoritesUseCaseController mFavoritesUseCase;
    @Inject
    public StoredSearchesHomesUseCaseController mStoredSearchesUseCase;

    /**
     * Injection of the homes fields runs after the base constructor.
     */
    public ListingResultsPresenter(ListDataView listDataView, LoadDataView loadDataView,
                                   BaseDomainComponent baseDomainComponent, DomainComponent component) {
        super(listDataView, loadDataView, baseDomainComponent);
        component.inject(this);
    }

    /* Otto Subscribers */

    @Subscribe
    public void onReceivedSearch(SearchResponse response) {
        // Base handling runs first, then the search transaction timing is tracked with the
        // response status.
        searchReceived(response);
        trackTransactionTiming(response.getStatus());
    }

    @Subscribe
    public void onSimilarListingsReceived(SimilarListingsResponse response) {
        onReceivedSimilar(response);
        trackTransactionTiming(response.getStatus());
    }

    /* Search */

    public void requestSearchFirstPage() {
        // Reset to page 1 before sending, so a new search starts over and requestNextPage counts
        // up from here.
        mPageCounter = 1;
        requestSearch();
    }

    /**
     * Does nothing once the last page has been received.
     */
    public void requestNextPage() {
        if (!mIsLastPage) {
            // Incremented before the request, so the page sent is the next one: 1 becomes 2.
            mPageCounter++;
            requestSearch();
        }
    }

    private void requestSearch() {
        // register() runs before the request is sent, so the subscriber methods above are in place
        // when the response is posted.
        register();
        if (mLoadDataView != null) {
            mLoadDataView.showLoading();
        }
        SearchRequest searchRequest = new SearchRequest();
        // The request gets its own SearchParameters object built from mSearchParameters, not the
        // field itself.
        searchRequest.setSearchParameters(new SearchParameters(mSearchParameters));
        searchRequest.setPage(mPageCounter);
        // The group passed is looked up in the configuration rather than taken from the filters,
        // and it may be null.
        mSearchUseCase.requestSearch(searchRequest, getConfigPropertyTypeGroup());
    }

    /**
     * The configured group of the property type in the filters, or null when the filters have
     * none.
     */
    private PropertyTypeGroup getConfigPropertyTypeGroup() {
        if (mSearchParameters != null && mSearchParameters.getFilters() instanceof FilterHomes) {
            PropertyTypeGroup group = ((FilterHomes) mSearchParameters.getFilters()).getPropertyTypeGroup();
            if (group != null && group.getPropertyType() != null) {
                // Only the property type id is taken from the filter's group; the group returned
                // comes from the configuration.
                return mHomeConfigurationUseCase.getPropertyTypeGroup(group.getPropertyType().getId());
            }
        }
        return null;
    }

    /**
     * Id of the search of the last page: the one its listings carry.
     */
    public String getSearchID() {
        if (mSearchResponse != null && mSearchResponse.getListing() != null) {
            // Scans the last response's listings in order and returns the search id of the first
            // partner listing that has partner data; other listing types are skipped.
            for (Listing listing : mSearchResponse.getListing()) {
                if (listing.getListingType() == EnumListingType.PARTNER_LISTING && listing.getPartnerListing() != null) {
                    return listing.getPartnerListing().getSearchID();
                }
            }
        }
        return null;
    }

    public Integer getMaxNumberOfMarkersOnScreen() {
        return MAX_NUMBER_OF_MARKERS_ON_SCREEN;
    }

    /**
     * Same rules as the filters screen: without parameters the first operation type of the
     * configuration and no property type; null when the configuration cannot give the filter.
     */
    @Override
    public Filters getFiltersCopyFromConfiguration(Object... parameters) {
        FilterHomes filter = null;
        String propertyTypeId = null;
        // The first configured operation type is read even when parameters give one; with no
        // parameters the property type stays null.
        String operationTypeId = mHomeConfigurationUseCase.getOperationTypes().get(0).getId();
        // When given, parameters[0] is the property type id and parameters[1] the operation type
        // id, both as String.
        if (parameters != null && parameters.length > 0) {
            propertyTypeId = (String) parameters[0];
            operationTypeId = (String) parameters[1];
        }
        try {
            filter = mHomeConfigurationUseCase.getFilter(propertyTypeId, operationTypeId);
        } catch (Exception e) {
            mHomeConfigurationUseCase.expireConfiguration();
        }
        if (filter != null) {
            // fillGroupIdAndName works on the new FilterHomes, not on the object the configuration
            // returned.
            filter = new FilterHomes(filter);
            mHomeConfigurationUseCase.fillGroupIdAndName(filter);
        }
        return filter;
    }

    /* Row texts: never null, empty when there is nothing to show */

    /**
     * The display price when the listing has one, else the price formatted for the selected
     * country.
     */
    public String getPriceWithCurrencySymbol(Listing listing) {
        PartnerListingHome home = getPartnerListingHome(listing);
        if (home == null) {
            return "";
        }
        // A non-empty display price wins over formatting the numeric price.
        if (!TextUtils.isEmpty(home.getDisplayPrice())) {
            return home.getDisplayPrice();
        }
        return formatPrice(home.getPrice());
    }

    /**
     * E.g. "90 m²".
     */
    public String getAreaWithMeasureUnitSymbol(Listing listing) {
        PartnerListingHome home = getPartnerListingHome(listing);
        if (home == null || home.getSize() == null || home.getSize() <= 0) {
            return "";
        }
        // Size is rounded to a whole number and grouped for the default locale, e.g. 1234.6
        // becomes 1,235 in an English locale, then put into the area format string.
        return getContext().getString(R.string.listing_area_format,
                NumberFormat.getIntegerInstance().format(Math.round(home.getSize())));
    }

    /**
     * Price divided by area, e.g. "2.500 €/m²".
     */
    public String getPricePerAreaWithSymbol(Listing listing) {
        PartnerListingHome home = getPartnerListingHome(listing);
        // Price and size must both be positive, so the division below never divides by zero.
        if (home == null || home.getPrice() == null || home.getPrice() <= 0
                || home.getSize() == null || home.getSize() <= 0) {
            return "";
        }
        // E.g. price 250000 and size 100 give 2500 per unit of area before formatting.
        String price = formatPrice(home.getPrice() / home.getSize());
        // formatPrice can still return empty, e.g. when the country has no currency symbol; then
        // no format string is built.
        return price.isEmpty() ? "" : getContext().getString(R.string.listing_price_per_area_format, price);
    }

    public String getNumberOfRoomsString(Listing listing) {
        PartnerListingHome home = getPartnerListingHome(listing);
        if (home == null || home.getNumberOfRooms() == null || home.getNumberOfRooms() <= 0) {
            return "";
        }
        // The count chooses the plural form and is also put into the text, e.g. 1 room or 3 rooms.
        return getContext().getResources().getQuantityString(R.plurals.listing_number_of_rooms,
                home.getNumberOfRooms(), home.getNumberOfRooms());
    }

    public String getNumberOfBathrooms(Listing listing) {
        PartnerListingHome home = getPartnerListingHome(listing);
        if (home == null || home.getNumberOfBathrooms() == null || home.getNumberOfBathrooms() <= 0) {
            return "";
        }
        return getContext().getResources().getQuantityString(R.plurals.listing_number_of_bathrooms,
                home.getNumberOfBathrooms(), home.getNumberOfBathrooms());
    }

    private PartnerListingHome getPartnerListingHome(Listing listing) {
        // Anything that is not a homes partner listing, null included, gives null, and the callers
        // then return empty text.
        if (listing != null && listing.getPartnerListing() instanceof PartnerListingHome) {
            return (PartnerListingHome) listing.getPartnerListing();
        }
        return null;
    }

    /**
     * With the country's formatter, else rounded with the currency symbol appended, e.g. "1235$".
     * Empty without a positive value or a country with a currency symbol.
     */
    private String formatPrice(Double value) {
        // The selected country is read on every call, so the texts follow a change of country.
        Country country = mCountriesController.obtainSelectedCountry();
        if (value == null || value <= 0 || country == null || TextUtils.isEmpty(country.getCurrencySymbol())) {
            return "";
        }
        if (country.getCurrencyFormatter() == null) {
            // Without a formatter the value is rounded to a whole number, e.g. 1234.5 gives 1235,
            // with the symbol appended directly.
            return Math.round(value) + country.getCurrencySymbol();
        }
        // With a formatter the shared listing utility formats the value, using the countries
        // controller.
        return ListingViewsUtils.getPriceFormatted(mCountriesController, value, country.getCurrencyFormatter());
    }
}

/*
 * Drives a home-search filter screen: it builds filter objects from the home configuration, resets
 * single filter categories to their defaults and asks the search use case for a result count. The
 * constructor passes the views to BaseFilterPresenter and then lets the DomainComponent fill the
 * two @Inject fields, which both the search request and every configuration lookup rely on.
 * getNumberOfSearchResults registers the presenter and starts a request. The matching
 * SearchResponse returns through Otto into onReceivedSearch, which reports either the total or an
 * error to the views. The current filters from getFilters() are cast to FilterHomes throughout.
 */
package com.jalvobex.homes.mvp.presenters;

import com.jalvobex.domain.common.search.SearchUseCaseController;
import com.jalvobex.domain.homes.ConfigurationHomesUseCaseController;
import com.jalvobex.domain.homes.SearchHomesUseCaseController;
import com.jalvobex.homes.di.DomainComponent;
import com.jalvobex.homes.views.utils.FilterUtils;
import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;
import com.jalvobex.mobile.model.entities.v4.common.filter.Filters;
import com.jalvobex.mobile.model.entities.v4.common.response.SearchResponse;
import com.jalvobex.mobile.model.entities.v4.enums.EnumFilterTypes;
import com.jalvobex.mobile.model.entities.v4.homes.FilterHomes;
import com.jalvobex.mobile.model.entities.v4.homes.PropertyType;
import com.jalvobex.mobile.model.entities.v4.homes.PropertyTypeGroup;
import com.jalvobex.mobile.model.rest.RestUtils;
import com.jalvobex.mvp.presenters.BaseFilterPresenter;
import com.jalvobex.mvp.views.ErrorView;
import com.jalvobex.mvp.views.FiltersView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import javax.inject.Inject;

public class FiltersPresenter extends BaseFilterPresenter {

    /**
     * Source of configured filters, operation types and property type groups; expireConfiguration
     * is called on it when building a filter throws.
     */
    @Inject
    public ConfigurationHomesUseCaseController mHomeConfigUseCase;

    /**
     * Returned by getSearchUseCaseController and cast back to SearchHomesUseCaseController to
     * issue requests.
     */
    @Inject
    public SearchHomesUseCaseController mHomeSearchUseCase;

    public FiltersPresenter(FiltersView filtersView, ErrorView errorView, DomainComponent domainComponent) {
        super(filtersView, errorView);
        // Runs only after super(...) returns, so both @Inject fields are still null while the base
        // constructor executes.
        dependencyDomainInjection(domainComponent);
    }

    private void dependencyDomainInjection(DomainComponent domainComponent) {
        domainComponent.inject(this);
    }

    @Override
    protected SearchUseCaseController getSearchUseCaseController() {
        // Null until dependencyDomainInjection has run.
        return mHomeSearchUseCase;
    }

    @Override
    public void getNumberOfSearchResults() {
        // Registration comes before the request because Otto delivers SearchResponse events to
        // onReceivedSearch only while this object is registered on the posting bus.
        register();
        // The request uses the parameters from getSearchParametersCopyForFilterRequest and is
        // limited to the configured property type group of the current filters.
        SearchParameters copySearchParameters = getSearchParametersCopyForFilterRequest();
        ((SearchHomesUseCaseController) getSearchUseCaseController()).requestSearch(createSearchRequest(copySearchParameters), getConfigPropertyTypeGroup());
    }

    @Subscribe
    public void onReceivedSearch(SearchResponse searchResponse) {
        // A response without error reports its total and timing to the filters view; otherwise the
        // status goes to the error view.
        if (!RestUtils.responseWithError(searchResponse.getStatus())) {
            mFiltersView.onResultsReceived(searchResponse.getTotalResults(), searchResponse.getStatus().getResponseTimingMillis());
        } else {
            mErrorView.showError(searchResponse.getStatus());
        }
        // Timing is tracked after either branch, but only when a view and a status are present.
        if (mFiltersView != null && searchResponse.getStatus() != null)
            mFiltersView.trackResponseTiming(searchResponse.getStatus().getResponseTimingMillis());
    }

    public PropertyTypeGroup getConfigPropertyTypeGroup() {
        // Looks the group up in the configuration by the property type id on the current filter's
        // group, so the children returned are the configured ones, not those still kept in the
        // filter.
        return mHomeConfigUseCase.getPropertyTypeGroup(((FilterHomes) getFilters()).getPropertyTypeGroup().getPropertyType().getId());
    }

    @Override
    public Filters getFiltersCopyFromConfiguration(Object... data) {
        FilterHomes filter = null;
        String propertyTypeId = null;
        // Evaluated before data is checked, so the configuration must list at least one operation
        // type even when data supplies its own.
        String operationTypeId = mHomeConfigUseCase.getOperationTypes().get(0).getId();
        // When given, data must hold the property type id at index 0 and the operation type id at
        // index 1; without data the property type id stays null.
        if (data != null && data.length > 0) {
            propertyTypeId = (String) data[0];
            operationTypeId = (String) data[1];
        }
        try {
            filter = mHomeConfigUseCase.getFilter(propertyTypeId, operationTypeId);
        } catch (Exception e) {
            // A failing lookup expires the configuration and leaves filter null.
            mHomeConfigUseCase.expireConfiguration();
        }
        if (filter != null) {
            // Wraps the configured filter in a new FilterHomes, so the caller does not get the
            // same object that getFilter returned.
            filter = new FilterHomes(filter);
        }
        // Also reached with null when the lookup failed; the same possibly null filter is
        // returned.
        mHomeConfigUseCase.fillGroupIdAndName(filter);
        return filter;
    }

    @Override
    public void removeFilter(Filters filters, String category) {
        FilterHomes filter = (FilterHomes) filters;
        // Range filters reset their selection to the full bounds: a price range with min 0, max
        // 1000 and selection 200 to 500 becomes 0 to 1000. Count filters clear to null and flag
        // filters to false.
        switch (getFilterType(category)) {
            case PRICE:
                filter.getPrice().setMaxSel(filter.getPrice().getMax());
                filter.getPrice().setMinSel(filter.getPrice().getMin());
                break;
            case AREA:
                filter.getArea().setMaxSel(filter.getArea().getMax());
                filter.getArea().setMinSel(filter.getArea().getMin());
                break;
            case BEDROOM:
                filter.getBedroomNumber().setSel(null);
                break;
            case BATHROOM:
                filter.getBathroomNumber().setSel(null);
                break;
            case ONLY_PHOTOS:
                filter.getOnlyWithPhotos().setSel(false);
                break;
            case ONLY_SALES:
                filter.getOnlySales().setSel(false);
                break;
            default:
                // Categories not listed above are handled by BaseFilterPresenter.
                super.removeFilter(filter, category);
        }
    }

    public ArrayList<String> getPropertyTypeIdListFromConfig() {
        PropertyTypeGroup propertyTypeGroup = getConfigPropertyTypeGroup();
        // Null when the configuration has no group for the current property type.
        if (propertyTypeGroup != null)
            return FilterUtils.getPropertyTypeIdList(propertyTypeGroup.getPropertyTypeChildren());
        return null;
    }

    private ArrayList<String> getPropertyTypeIdListFromFilters() {
        // Null when there are no filters or the filter has no property type group.
        if (getFilters() != null && ((FilterHomes) getFilters()).getPropertyTypeGroup() != null)
            return FilterUtils.getPropertyTypeIdList(((FilterHomes) getFilters()).getPropertyTypeGroup().getPropertyTypeChildren());
        return null;
    }

    public void removeFilterPropertyType(String category) {
        // Only categories starting with the PROPERTY_TYPES constant's string form are handled; all
        // others are ignored.
        if (category.startsWith(String.valueOf(EnumFilterTypes.PROPERTY_TYPES))) {
            String[] pieces = category.split(" - ");
            // With an id after the separator, only that child is dropped. Without one, the else
            // branch replaces the children with those of the configured group for the same
            // property type, which undoes earlier removals.
            if (pieces.length > 1) {
                // Only the second piece is used, so "PROPERTY_TYPES - 12" yields id "12".
                String propertyTypeId = pieces[1];
                // The id is removed from a list built from the filter's children, and the matching
                // PropertyType object is then removed from the children themselves.
                removeFilterNameFromList(getPropertyTypeIdListFromFilters(), propertyTypeId);
                PropertyType propertyType = getPropertyTypeFromId(propertyTypeId);
                if (propertyType != null) {
                    ((FilterHomes) getFilters()).getPropertyTypeGroup().getPropertyTypeChildren().remove(propertyType);
                }
            } else {
                ((FilterHomes) getFilters()).getPropertyTypeGroup().setPropertyTypeChildren(mHomeConfigUseCase.getPropertyTypeGroup(((FilterHomes) getFilters()).getPropertyTypeGroup().getPropertyType().getId()).getPropertyTypeChildren());
            }
        }
    }

    private PropertyType getPropertyTypeFromId(String propertyTypeId) {
        // Linear search that returns the first child with the given id, or null when none matches.
        for (PropertyType propertyType : ((FilterHomes) getFilters()).getPropertyTypeGroup().getPropertyTypeChildren()) {
            if (propertyType.getId().equals(propertyTypeId)) {
                return propertyType;
            }
        }
        return null;
    }


}

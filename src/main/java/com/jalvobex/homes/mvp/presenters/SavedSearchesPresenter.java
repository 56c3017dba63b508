package com.jalvobex.homes.mvp.presenters;

import android.content.Context;
import android.text.TextUtils;

import com.jalvobex.di.BaseDomainComponent;
import com.jalvobex.domain.common.ConfigurationUseCaseController;
import com.jalvobex.domain.homes.ConfigurationHomesUseCaseController;
import com.jalvobex.domain.homes.StoredSearchesHomesUseCaseController;
import com.jalvobex.homes.R;
import com.jalvobex.homes.di.DomainComponent;
import com.jalvobex.homes.views.utils.FilterUtils;
import com.jalvobex.mobile.model.entities.v4.common.Country;
import com.jalvobex.mobile.model.entities.v4.common.SavedSearch;
import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;
import com.jalvobex.mobile.model.entities.v4.common.request.StoredSearchesRequest;
import com.jalvobex.mobile.model.entities.v4.common.response.SavedSearchesResponse;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileStoredAction;
import com.jalvobex.mobile.model.entities.v4.homes.FilterHomes;
import com.jalvobex.mobile.model.entities.v4.homes.PropertyType;
import com.jalvobex.mobile.model.entities.v4.homes.PropertyTypeGroup;
import com.jalvobex.mvp.presenters.BaseSavedSearchesPresenter;
import com.jalvobex.mvp.views.ListDataView;
import com.jalvobex.mvp.views.LoadDataView;
import com.jalvobex.views.application.BaseApplication;
import com.jalvobex.views.utils.LocationUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Class to request the info of the saved searches of the user.
 */
public class SavedSearchesPresenter extends BaseSavedSearchesPresenter {
    // region Dependency Injection

    @Inject
    public StoredSearchesHomesUseCaseController mStoredSearchesUseCase;
    @Inject
    public ConfigurationHomesUseCaseController mConfigurationHomesUseCase;

    /**
     * Default constructor with dependency injectors.
     *
     * @param listDataView  Interface to communicate with the view that will print
     *                      the saved searches list.
     * @param baseComponent Interface to initialize the dependency injection
     *                      relationship that will give us access to the needed dependencies
     *                      in order to make the call of the controller and presenter work.
     * @param deComponent   Interface to inject dependencies in the domain layer
     */
    public SavedSearchesPresenter(ListDataView listDataView,
                                  LoadDataView loadDataView,
                                  BaseDomainComponent baseComponent,
                                  DomainComponent deComponent) {
        // The base constructor runs before the domain injection. It must not rely on
        // mStoredSearchesUseCase or mConfigurationHomesUseCase, which are still null at that
        // point.
        super(listDataView, loadDataView, baseComponent);
        dependencyDomainInjection(deComponent);
    }
    // endregion

    // region Class methods

    /**
     * Method in charge of performing the dependency injection.
     *
     * @param deComponent Interface to inject dependencies in the domain layer
     */
    private void dependencyDomainInjection(DomainComponent deComponent) {
        // Fills the @Inject fields. getConfigurationController returns null until this has run.
        deComponent.inject(this);
    }

    /**
     * Called by the Otto bus for each posted SavedSearchesResponse. The base class handles the
     * response first, even when it is null. Timing is tracked only when the view, the response and
     * its status all exist.
     */
    @Subscribe
    public void onReceivedSavedSearches(SavedSearchesResponse savedSearches){
        super.savedSearchReceived(savedSearches);
        if (mListDataView != null && savedSearches != null && savedSearches.getStatus() != null){
            mListDataView.trackResponseTiming(savedSearches.getStatus().getResponseTimingMillis());
        }
    }
    @Override
    public void performSavedSearchRequest(StoredSearchesRequest storedSearchesRequest) {
        //When adding, the configured property type group of each search is passed along
        //so the group name and id can be set when the response is received.
        if (storedSearchesRequest.getAction().equals(EnumMobileStoredAction.ADD)) {
            // Holds one group per stored search, in the same order, so entry i belongs to search
            // i. Every search must carry FilterHomes with a property type group, or the cast or
            // the lookup throws.
            ArrayList<PropertyTypeGroup> propertyTypeGroupsList = new ArrayList<>();
            for (SavedSearch savedSearch : storedSearchesRequest.getStoredSearches()) {
                propertyTypeGroupsList.add(getConfigPropertyTypeGroup((FilterHomes) savedSearch.getSearchParameters().getFilters()));
            }
            mStoredSearchesUseCase.requestStoredSearches(storedSearchesRequest, propertyTypeGroupsList);
        }
        else{
            // Actions other than ADD send no groups.
            mStoredSearchesUseCase.requestStoredSearches(storedSearchesRequest);
        }
    }

    @Override
    public String getSavedSearchTitle(SearchParameters searchParameters, Integer position){
        // The position is ignored; the title depends only on the search parameters.
        return getSavedSearchTitle(searchParameters);
    }

    @Override
    public ConfigurationUseCaseController getConfigurationController() {
        return mConfigurationHomesUseCase;
    }

    private String getSavedSearchTitle(SearchParameters searchParameters){
        String propertyTypeName = buildPropertyTypeName(searchParameters);
        return buildPropertyAndLocationTitle(propertyTypeName, searchParameters);
    }

    /**
     * In order to know the group name in the correct way
     * we need to use the search-items configuration directly.
     *
     * @param filters that we are requesting to add or remove from the
     *                saved searches list.
     * @return PropertyTypeGroup with group name and id.
     */
    public PropertyTypeGroup getConfigPropertyTypeGroup(FilterHomes filters) {
        // Uses the id of the filter's selected property type to fetch the group from configuration
        // rather than from the user's selection.
        return mConfigurationHomesUseCase.getPropertyTypeGroup(filters.getPropertyTypeGroup().getPropertyType().getId());
    }
    /**
     * Method in charge of adding the property type name from the configuration
     * information of the App.
     *
     * @return The String with the property type name.
     */
    private String buildPropertyTypeName(SearchParameters searchParameters) {
        // Stays empty when there are no parameters or filters, or when there is neither a child
        // list nor search text.
        String propertyTypeName = "";
        if (searchParameters != null
                && searchParameters.getFilters() != null) {
            // Filters must be FilterHomes. The same object is passed to fillGroupIdAndName, so
            // that call runs before the child-count comparison below.
            FilterHomes filters = (FilterHomes) searchParameters.getFilters();
            if (filters.getPropertyTypeGroup() != null
                    && filters.getPropertyTypeGroup().getPropertyTypeChildren() != null) {
                ((ConfigurationHomesUseCaseController) getConfigurationController())
                        .fillGroupIdAndName((FilterHomes) searchParameters.getFilters());
                //If the group has the same number of children we need to show the group name only.
                if (filters.getPropertyTypeGroup().getPropertyTypeChildren().size()
                        == getConfigPropertyTypeGroup((FilterHomes) searchParameters.getFilters())
                        .getPropertyTypeChildren().size()) {
                    // For example, when all 3 children of a 3-child group are selected, only the
                    // group's property type name is shown.
                    propertyTypeName = filters.getPropertyTypeGroup().getPropertyType().getName();
                } else {
                    // For example, when 2 of 3 children are selected, their names are joined as
                    // "A, B".
                    StringBuilder propertyTypeBuilder = new StringBuilder();

                    for (PropertyType propertyType : filters.getPropertyTypeGroup().getPropertyTypeChildren()) {
                        // Puts the separator before every name except the first.
                        if (!propertyTypeBuilder.toString().isEmpty()) {
                            propertyTypeBuilder.append(", ");
                        }
                        propertyTypeBuilder.append(getPropertyTypeNameFromId(propertyType.getId()));
                    }
                    propertyTypeName = propertyTypeBuilder.toString();
                }
            } else if (!TextUtils.isEmpty(searchParameters.getSearchText())) {
                // Search text is used only when there is no child list. Hyphens become spaces, so
                // "flat-centre" becomes "flat centre".
                propertyTypeName = searchParameters.getSearchText().replace("-", " ");
            }
        }
        return propertyTypeName;
    }

    /**
     * Method in charge of obtaining the Name of the Id the property type.
     *
     * @param propertyTypeId The property type that we are looking for its name.
     * @return The Name of the Id the property type.
     */
    private String getPropertyTypeNameFromId(String propertyTypeId) {
        // A null or empty id gives null without querying the configuration.
        String propertyTypeName = null;

        if (propertyTypeId != null && !propertyTypeId.isEmpty()) {
            propertyTypeName = ((ConfigurationHomesUseCaseController) getConfigurationController())
                    .getPropertyTypeNameFromId(propertyTypeId);
        }
        return propertyTypeName;
    }

    /**
     * Method in charge of adding the operation type, the property type name and
     * the location of the search.
     *
     * @param propertyTypeName The name of the property type that we are looking for.
     * @return The String with the operation type, the property type and the location name.
     */
    private String buildPropertyAndLocationTitle(String propertyTypeName, SearchParameters searchParameters) {
        // Unlike onReceivedSavedSearches, this requires a non-null view and non-null search
        // parameters.
        Context context = mListDataView.getContext();
        StringBuilder descriptionBuilder = new StringBuilder();

        String idOperationName = null;
        if (searchParameters.getFilters() != null
                && ((FilterHomes) searchParameters.getFilters()).getOperationType() != null) {
            idOperationName = ((FilterHomes) searchParameters.getFilters()).getOperationType().getName();
        }

        // Search text takes precedence: when present, the title is that text alone, with no
        // operation, property type or location. With neither text nor an operation name, the title
        // is empty.
        if (!TextUtils.isEmpty(searchParameters.getSearchText())) {
            descriptionBuilder.append(searchParameters.getSearchText().replace("-", " "));
        } else if (!TextUtils.isEmpty(idOperationName)) {
            //Obtain the id of the filter name
            int identifier = context.getResources()
                    .getIdentifier(idOperationName, "string", BaseApplication.PACKAGE_NAME);

            // The operation name is used as a string resource name. getIdentifier returns 0 when
            // no such resource exists, and getString(0) then throws Resources.NotFoundException.
            // The property type name is lower-cased to follow it mid-sentence.
            descriptionBuilder.append(context
                    .getResources().getString(identifier));
            //Add the property type name to the description
            descriptionBuilder.append(" ")
                    .append(propertyTypeName.toLowerCase())
                    .append(locationTitle(context, searchParameters));
        }

        return descriptionBuilder.toString();
    }

    /**
     * The "in" text always has a space before and after it, so it can follow the property name
     * directly. This is reached only when the filters are non-null, because an operation name was
     * found. A custom area takes priority over a named location, and a named location over the
     * all-locations text.
     */
    private StringBuilder locationTitle(Context context, SearchParameters searchParameters) {
        StringBuilder locationNameBuilder = new StringBuilder();
        //Add the "in where" text to locationNameBuilder
        locationNameBuilder.append(" ")
                .append(context.getResources().getString(R.string.in_where_text))
                .append(" ");
        //If a custom area is selected append the area summary to the locationNameBuilder
        if (LocationUtils.locationHasCustomAreaSelected(searchParameters.getFilters().getLocation())) {
            String customAreaSummary =
                    context.getResources().getString(R.string.map_custom_area_summary).toLowerCase();
            locationNameBuilder.append(customAreaSummary);

        } else if (!TextUtils.isEmpty(LocationUtils.getLocationName(searchParameters.getFilters().getLocation()))) {
            //Add a location name to the locationNameBuilder
            locationNameBuilder.append(LocationUtils.getLocationName(searchParameters.getFilters().getLocation()));

        } else {
            //If the search is in all the location show the All location name
            String allLocationName =
                    context.getResources().getString(R.string.all_location_hint_filter).toLowerCase();
            locationNameBuilder.append(allLocationName);
        }

        return locationNameBuilder;
    }

    /**
     * This function creates and returns the saved search description, out of the search parameters
     * received as argument.
     *
     * @param searchParameters The search parameters from where to extract the data to build
     *                         the description.
     * @return The saved search description.
     */
    @Override
    public String getSavedSearchDescription(SearchParameters searchParameters) {

        // Sections are appended in a fixed order, each followed by appendComaIfNotEmpty. This
        // order is the order the user sees.
        StringBuilder descriptionBuilder = new StringBuilder();

        FilterHomes filterHomes;
        // Without a selected country, or without filters, nothing is appended and null is
        // returned.
        Country countrySelected = mCountriesController.obtainSelectedCountry();

        if (countrySelected != null) {
            filterHomes = (FilterHomes) searchParameters.getFilters();
            if (filterHomes != null) {
                //Price
                descriptionBuilder.append(FilterUtils.getPriceDescription(filterHomes, countrySelected));

                appendComaIfNotEmpty(descriptionBuilder);
                //Area
                descriptionBuilder.append(FilterUtils.getAreaDescription(filterHomes, countrySelected));

                appendComaIfNotEmpty(descriptionBuilder);
                //Bedroom filter
                descriptionBuilder.append(FilterUtils
                        .getBedroomFilterDescription(filterHomes, mListDataView.getContext()));

                appendComaIfNotEmpty(descriptionBuilder);
                //Bathroom filter
                descriptionBuilder.append(FilterUtils
                        .getBathroomDescription(filterHomes, mListDataView.getContext()));

                appendComaIfNotEmpty(descriptionBuilder);
                //Only photos filter
                descriptionBuilder.append(FilterUtils
                        .getOnlyPhotosDescription(filterHomes, mListDataView.getContext()));

                appendComaIfNotEmpty(descriptionBuilder);
                //Date filter
                descriptionBuilder.append(FilterUtils.getUpdateDateDescription(filterHomes,
                        mListDataView.getContext()));

                appendComaIfNotEmpty(descriptionBuilder);
                //Keyword filters
                descriptionBuilder.append(FilterUtils.getKeywordsDescription(filterHomes));

                appendComaIfNotEmpty(descriptionBuilder);
                //Location filter
                descriptionBuilder.append(FilterUtils
                        .getRadiusDescription(filterHomes, mListDataView.getContext(), countrySelected));

                // Order filter
                if (searchParameters.getOrderID() != null && searchParameters.getOrderID().compareTo("0") != 0) {
                    // Order id "0" adds nothing. Otherwise the builder returned by
                    // getOrderDescription replaces this one.
                    descriptionBuilder = getOrderDescription(descriptionBuilder, searchParameters.getOrderID());
                }
            }
        }
        // Returns null, not an empty string, when the description is empty.
        String description = null;
        //If the String builder is not empty
        if (!TextUtils.isEmpty(descriptionBuilder)) {
            //Verify whether the last two characters contain a ","
            // if they do, remove it
            if (descriptionBuilder.substring(descriptionBuilder.length() - 2).contains(",")) {
                // Removes the character before the last one. For example, "Price, " becomes "Price
                // ", and the trim below then drops the space.
                descriptionBuilder.replace(descriptionBuilder.length() - 2, descriptionBuilder.length() - 1, "");
            }
            //Trim the description then, make sure the last character
            //Contains a point "." and then
            // capitalize the first letter of the sentence
            String descriptionToSave = descriptionBuilder.toString().trim();
            if (!descriptionToSave.substring(descriptionToSave.length() - 1).contains(".")) {
                // For example, "price, area" after the trim becomes "price, area.".
                descriptionToSave += ".";
            }

            // Only the first letter is upper-cased: "from 100, 2 rooms." becomes "From 100, 2
            // rooms.".
            descriptionToSave = descriptionToSave.substring(0, 1).toUpperCase()
                    + descriptionToSave.substring(1);
            description = descriptionToSave;
        }
        return description;
    }
    // endregion
}

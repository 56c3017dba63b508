/*
 * Keeps the SearchParameters that a filter screen edits, and asks a subclass-supplied search
 * controller for results on a modified copy of them. setSearchParameters must run before
 * getFilters, setFilters or getNumberOfSearchResults, because these use mSearchParameters without
 * a null check. getNumberOfSearchResults registers, builds a new SearchParameters from the current
 * one, marks it as coming from the filter screen, strips any applied detected parameters with
 * their search text, wraps it in a SearchRequest and hands it to getSearchUseCaseController.
 * removeFilter takes names of the form "TYPE" or "TYPE - value" and clears the matching selection
 * in a Filters object.
 */
package com.jalvobex.mvp.presenters;

import android.content.Context;
import android.support.annotation.NonNull;

import com.jalvobex.domain.common.location.LastLocationsUseCaseController;
import com.jalvobex.domain.common.search.SearchUseCaseController;
import com.jalvobex.mobile.model.entities.v4.common.Location;
import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;
import com.jalvobex.mobile.model.entities.v4.common.filter.Filters;
import com.jalvobex.mobile.model.entities.v4.common.request.SearchRequest;
import com.jalvobex.mobile.model.entities.v4.enums.EnumFilterTypes;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileSearchTypeSource;
import com.jalvobex.mvp.views.ErrorView;
import com.jalvobex.mvp.views.FiltersView;
import com.jalvobex.views.application.BaseApplication;

import java.util.ArrayList;

import javax.inject.Inject;

public abstract class BaseFilterPresenter extends Presenter

{

    /**
     * Filled by member injection, not by the constructor, so addLastLocation throws a
     * NullPointerException if it is called before injection.
     */
    @Inject
    public LastLocationsUseCaseController mLastLocationsUseCase;

    protected FiltersView mFiltersView;
    protected ErrorView mErrorView;
    protected SearchParameters mSearchParameters;

    public BaseFilterPresenter (FiltersView view, ErrorView errorView)
    {
        mFiltersView = view;
        mErrorView = errorView;
    }

    /**
     * Each subclass chooses the controller that receives the request built in
     * getNumberOfSearchResults.
     */
    protected abstract SearchUseCaseController getSearchUseCaseController();


    public abstract Filters getFiltersCopyFromConfiguration(Object... args);

    public void getNumberOfSearchResults ()
    {
        // The inherited registration runs before the request is sent, so whatever register() sets
        // up is in place when the controller responds.
        register();
        SearchParameters searchParametersCopyForFilterRequest =
            getSearchParametersCopyForFilterRequest();
        SearchRequest searchRequest = createSearchRequest(searchParametersCopyForFilterRequest);
        getSearchUseCaseController().requestSearch(searchRequest);
    }

    @NonNull
    protected SearchParameters getSearchParametersCopyForFilterRequest ()
    {
        // The source type and the detected-parameters cleanup below are set on this new object, so
        // mSearchParameters keeps its own source type.
        SearchParameters searchParametersCopyForFilterRequest =
            new SearchParameters(mSearchParameters);
        searchParametersCopyForFilterRequest
            .setSearchTypeSource(EnumMobileSearchTypeSource.FILTER);
        removeApplyDetectedSearchParametersField(searchParametersCopyForFilterRequest);
        return searchParametersCopyForFilterRequest;
    }


    public void removeApplyDetectedSearchParametersField (SearchParameters searchParameters)
    {
        // The search text is cleared only together with a non-null applyDetectedSearchParameters;
        // when none is set, the text is left as it is.
        if ( null != searchParameters.getApplyDetectedSearchParameters() )
        {
            searchParameters.setApplyDetectedSearchParameters(null);
            searchParameters.setSearchText(null);
        }
    }


    @Override protected Context getContext ()
    {
        if ( null != mFiltersView )
        {
            return mFiltersView.getContext();
        }
        // Without a filter view, the application context is used instead.
        return BaseApplication.getAppContext();
    }


    public SearchParameters getSearchParameters ()
    {
        return mSearchParameters;
    }


    public void setSearchParameters (SearchParameters searchParameters)
    {
        this.mSearchParameters = searchParameters;
    }


    public Filters getFilters ()
    {
        return mSearchParameters.getFilters();
    }


    public void setFilters (Filters filters)
    {
        mSearchParameters.setFilters(filters);
    }

    public void addLastLocation (Location location, String countryId)
    {
        mLastLocationsUseCase.addLastLocations(location, countryId);
    }


    public void removeFilter (Filters filters, String type)
    {
        // valueOf throws for an unknown type name, so the switch sees only valid constants; types
        // other than KEYWORDS and UPDATE_DATE fall through and leave filters unchanged.
        EnumFilterTypes filterType = getFilterType(type);

        switch ( filterType )
        {
            case KEYWORDS:
                // For "KEYWORDS - garden" pieces is ["KEYWORDS", "garden"], and only "garden" is
                // removed from the selected keywords; plain "KEYWORDS" clears the whole selection.
                // Any text after a second " - " is ignored.
                String[] pieces = type.split(" - ");
                if ( pieces.length > 1 )
                {
                    String elem = pieces[1];
                    // The cast needs getElemsSel to hold an ArrayList at runtime, otherwise a
                    // ClassCastException is thrown.
                    removeFilterNameFromList((ArrayList<String>) filters.getKeywords().getElemsSel(),
                        elem);
                }
                else
                {
                    filters.getKeywords().setElemsSel(null);
                }
                break;
            case UPDATE_DATE:
                filters.getUpdateDate().setSel(null);
                break;
        }
    }

    public boolean isDeepLinkTypeSource (EnumMobileSearchTypeSource searchTypeSource)
    {
        boolean isDeepLink;
        isDeepLink = searchTypeSource == EnumMobileSearchTypeSource.DEEP_LINK;
        isDeepLink = isDeepLink || searchTypeSource == EnumMobileSearchTypeSource.DEEP_LINK_EMAIL;
        isDeepLink = isDeepLink || searchTypeSource == EnumMobileSearchTypeSource.DEEP_LINK_REFERRAL;
        isDeepLink = isDeepLink || searchTypeSource == EnumMobileSearchTypeSource.DEEP_LINK_SHARED;
        return isDeepLink;
    }

    public boolean isStoredSearchTypeSource (EnumMobileSearchTypeSource searchTypeSource)
    {
        return searchTypeSource == EnumMobileSearchTypeSource.STORED_SEARCH;
    }

    public EnumFilterTypes getFilterType (String filterName)
    {
        // "UPDATE_DATE" maps straight to its constant, and "KEYWORDS - garden" maps to KEYWORDS
        // from the part before the separator; a null name reaches valueOf and throws a
        // NullPointerException.
        if ( null != filterName && filterName.contains(" - ") )
        {
            String[] pieces = filterName.split(" - ");
            return EnumFilterTypes.valueOf(pieces[0]);
        }
        else
            return EnumFilterTypes.valueOf(filterName);
    }


    protected void removeFilterNameFromList (ArrayList<String> list, String typeName)
    {
        if ( null != list )
        {
            if ( list.contains(typeName) )
            {
                // remove(Object) drops only the first equal entry, so a keyword selected twice
                // stays selected once.
                list.remove(typeName);
            }
        }
    }

    protected  SearchRequest createSearchRequest(SearchParameters searchParameters){
        SearchRequest searchRequest = new SearchRequest();

        searchRequest.setSearchParameters(searchParameters);

        return searchRequest;

    }

    public void setRegularSearchSourceType ()
    {
        // Does nothing until setSearchParameters has supplied a non-null value.
        if ( mSearchParameters != null )
        {
            mSearchParameters.setSearchTypeSource(EnumMobileSearchTypeSource.REGULAR);
        }
    }
}

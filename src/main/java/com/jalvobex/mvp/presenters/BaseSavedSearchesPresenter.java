/*
 * Runs the saved searches round trip of one screen and builds the text of a saved search row. The
 * get, add and remove calls all go through sendSavedSearchRequest, which registers, shows loading
 * and builds a StoredSearchesRequest that the subclass sends through performSavedSearchRequest.
 * The subclass handler then passes the SavedSearchesResponse to savedSearchReceived, which hides
 * loading and routes the result. Subclasses build the row texts with appendComaIfNotEmpty and
 * getOrderDescription on a shared StringBuilder, and the configuration comes from the controller
 * the subclass supplies.
 */
package com.jalvobex.mvp.presenters;

import android.content.Context;

import com.jalvobex.di.BaseDomainComponent;
import com.jalvobex.domain.common.ConfigurationUseCaseController;
import com.jalvobex.domain.common.CountriesUseCaseController;
import com.jalvobex.domain.common.search.LastSearchesUseCaseController;
import com.jalvobex.domain.common.user.UserUseCaseController;
import com.jalvobex.mobile.model.entities.v4.common.ConfigurationResponse;
import com.jalvobex.mobile.model.entities.v4.common.Country;
import com.jalvobex.mobile.model.entities.v4.common.LastSearches;
import com.jalvobex.mobile.model.entities.v4.common.OrderType;
import com.jalvobex.mobile.model.entities.v4.common.SavedSearch;
import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;
import com.jalvobex.mobile.model.entities.v4.common.configuration.SavedSearchesConfiguration;
import com.jalvobex.mobile.model.entities.v4.common.request.StoredSearchesRequest;
import com.jalvobex.mobile.model.entities.v4.common.response.SavedSearchesResponse;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileStoredAction;
import com.jalvobex.mobile.model.rest.RestUtils;
import com.jalvobex.mvp.views.ListDataView;
import com.jalvobex.mvp.views.LoadDataView;
import com.jalvobex.views.application.BaseApplication;
import com.jalvobex.views.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Base of the saved searches presenters: gets, adds and removes the saved searches of the user,
 * gives the last searches of the selected country and builds the texts of a saved search row.
 * Subclasses send the request and subscribe to the SavedSearchesResponse.
 */
public abstract class BaseSavedSearchesPresenter extends Presenter {

    /**
     * Gives the selected country that filters the last searches.
     */
    @Inject
    public CountriesUseCaseController mCountriesController;
    @Inject
    public LastSearchesUseCaseController mLastSearchesUseCase;
    @Inject
    public UserUseCaseController mUserUseCase;

    /**
     * Either view may be null; each use below checks it first.
     */
    protected ListDataView mListDataView;
    protected LoadDataView mLoadDataView;

    public BaseSavedSearchesPresenter(ListDataView listDataView, LoadDataView loadDataView,
                                      BaseDomainComponent baseDomainComponent) {
        mListDataView = listDataView;
        mLoadDataView = loadDataView;
        baseDomainComponent.inject(this);
    }

    public abstract void performSavedSearchRequest(StoredSearchesRequest storedSearchesRequest);

    public abstract String getSavedSearchTitle(SearchParameters searchParameters, Integer position);

    public abstract String getSavedSearchDescription(SearchParameters searchParameters);

    public abstract ConfigurationUseCaseController getConfigurationController();

    @Override
    protected Context getContext() {
        return mListDataView != null ? mListDataView.getContext() : BaseApplication.getAppContext();
    }

    public SavedSearchesConfiguration getSavedSearchesConfiguration() {
        return getConfigurationController().obtainConfigurationSync().getSavedSearchesConfiguration();
    }

    public void requestSavedSearches() {
        // GET carries no searches.
        sendSavedSearchRequest(EnumMobileStoredAction.GET, null);
    }

    public void saveSearches(List<SavedSearch> savedSearches) {
        sendSavedSearchRequest(EnumMobileStoredAction.ADD, savedSearches);
    }

    public void removeSavedSearches(List<SavedSearch> savedSearches) {
        sendSavedSearchRequest(EnumMobileStoredAction.REMOVE, savedSearches);
    }

    /**
     * Registers first, so the response finds this presenter subscribed.
     */
    protected void sendSavedSearchRequest(EnumMobileStoredAction action, List<SavedSearch> savedSearches) {
        register();
        if (mLoadDataView != null) {
            mLoadDataView.showLoading();
        }
        StoredSearchesRequest request = new StoredSearchesRequest();
        request.setAction(action);
        // A null list adds nothing, so the request keeps the stored searches list it was created
        // with.
        if (savedSearches != null) {
            request.getStoredSearches().addAll(savedSearches);
        }
        performSavedSearchRequest(request);
    }

    /**
     * The last searches of the selected country, the newest first.
     */
    public List<SavedSearch> getLastSearches() {
        LastSearches lastSearches = mLastSearchesUseCase.getLastSearches();
        Country country = mCountriesController.obtainSelectedCountry();
        // Missing last searches or no selected country give a new empty list, so callers need no
        // null check on that path.
        if (lastSearches == null || country == null) {
            return new ArrayList<>();
        }
        return lastSearches.getLastSearchesForCountry(country.getCountryID());
    }

    /**
     * The saved searches go to the view; an error to the loading view.
     */
    protected void savedSearchReceived(SavedSearchesResponse response) {
        if (mLoadDataView != null) {
            mLoadDataView.hideLoading();
        }
        // A null response only hides the loading.
        if (response == null) {
            return;
        }
        if (!RestUtils.responseWithError(response.getStatus())) {
            if (mListDataView != null) {
                mListDataView.showSavedSearches(response);
            }
        } else if (mLoadDataView != null) {
            mLoadDataView.showError(response.getStatus());
        }
    }

    /**
     * Adds ", " unless the text is empty or already ends with it.
     */
    protected void appendComaIfNotEmpty(StringBuilder builder) {
        // For example, "Flat" becomes "Flat, ", while "" and "Flat, " stay as they are.
        if (builder.length() > 0 && !builder.toString().endsWith(", ")) {
            builder.append(", ");
        }
    }

    /**
     * Appends the name of the configured order type with this id; the builder is unchanged when
     * there is none.
     */
    protected StringBuilder getOrderDescription(StringBuilder builder, String orderId) {
        // orderId must not be null, because the loop compares it with equals.
        ConfigurationResponse configuration = getConfigurationController().obtainConfigurationSync();
        if (configuration == null || configuration.getResultsConfiguration() == null
                || configuration.getResultsConfiguration().getOrderTypes() == null) {
            return builder;
        }
        // Only the first order type with this id and a name is added; its name is the key of a
        // string resource looked up through Utils, so "Flat" with a match becomes "Flat, "
        // followed by the resource text.
        for (OrderType orderType : configuration.getResultsConfiguration().getOrderTypes()) {
            if (orderId.equals(orderType.getOrderID()) && orderType.getOrderName() != null) {
                appendComaIfNotEmpty(builder);
                builder.append(Utils.getStringResourceByName(orderType.getOrderName()));
                break;
            }
        }
        return builder;
    }
}

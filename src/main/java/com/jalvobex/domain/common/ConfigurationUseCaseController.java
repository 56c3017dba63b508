/*
 * Applies BaseUseCase to the configuration resource. Asynchronous refreshes start in
 * requestConfiguration and come back through the subclass handler to sendObjectToPresenter. The
 * blocking methods first load the copy with objectRepositorySync, then write the result back into
 * SingletonCommon before reading it. expireConfiguration and removeActionFromStatus follow the
 * same load, change, persist order, so they also work when the copy exists only on file. The
 * remaining methods read values from the configuration or build JSON for reports, and mergeFilter
 * carries filter selections from one Filters object to another.
 */
package com.jalvobex.domain.common;

import com.jalvobex.mobile.model.entities.v4.common.ConfigurationResponse;
import com.jalvobex.mobile.model.entities.v4.common.configuration.AutocompleteConfiguration;
import com.jalvobex.mobile.model.entities.v4.common.filter.Filters;
import com.jalvobex.mobile.model.rest.RestDataSource;
import com.jalvobex.mobile.model.rest.RestUtils;
import com.squareup.otto.Bus;

/**
 * The configuration of the selected country, kept in SingletonCommon as the shared copy and
 * persisted with the user's filter selections. Each app's subclass declares the @Subscribe handler
 * for ConfigurationResponse (Otto only finds handlers declared on the concrete class) and knows
 * its own filters.
 */
public abstract class ConfigurationUseCaseController extends BaseUseCase {

    public ConfigurationUseCaseController(RestDataSource dataSource, Bus uiBus, Bus restBus) {
        super(dataSource, uiBus, restBus);
    }

    /**
     * Asks the server every time, with the ETag of the copy, so an unchanged configuration answers
     * 304 and the copy is kept.
     */
    public void requestConfiguration() {
        // The copy held by SingletonCommon is passed in, so a copy already in memory is not
        // reloaded from file.
        objectRepository(null, SingletonCommon.getInstance().getConfiguration(), ConfigurationResponse.class, false);
    }

    /**
     * Only an answer without error replaces the shared configuration; the presenters receive it
     * either way.
     */
    @Override
    protected void sendObjectToPresenter(Object result) {
        // An error answer leaves the shared copy as it was, just as processResponseObject left the
        // persisted copy alone.
        if (!RestUtils.responseWithError(RestUtils.getStatus(result)))
            SingletonCommon.getInstance().setConfiguration((ConfigurationResponse) result);
        mUiBus.post(result);
    }

    /**
     * The configuration copy, fetched from the server when missing or expired.
     */
    public ConfigurationResponse obtainConfigurationSync() {
        // Writing the result back makes a copy loaded from file, or a fresh answer, the shared
        // one; when the call fails, the local copy is written back, which is null only when none
        // existed.
        SingletonCommon.getInstance().setConfiguration((ConfigurationResponse) objectRepositorySync(null,
                SingletonCommon.getInstance().getConfiguration(),
                ConfigurationResponse.class,
                true));
        return SingletonCommon.getInstance().getConfiguration();
    }

    /**
     * Clears the ETag and expiration period of the copy, so the next request fetches it whole.
     */
    public void expireConfiguration() {
        // With false, the copy is loaded from memory, or else from file, without asking the
        // server, so the clearing below applies to the current copy.
        SingletonCommon.getInstance().setConfiguration((ConfigurationResponse) objectRepositorySync(null,
                SingletonCommon.getInstance().getConfiguration(),
                ConfigurationResponse.class,
                false));
        ConfigurationResponse configuration = SingletonCommon.getInstance().getConfiguration();
        if (configuration != null && configuration.getStatus() != null) {
            // With both cleared, isExpired finds no period and no ETag and reports the copy
            // expired, so obtainConfigurationSync also goes to the server.
            configuration.getStatus().setETag(null);
            configuration.getStatus().setExpirationPeriod(null);
            // Stored directly, not through keepCopy, so the receive time is left unchanged.
            persistence.storeObject(configuration);
        }
    }

    /**
     * Forgets the copy in memory and its file.
     */
    public void deleteConfiguration() {
        // After this, obtainConfigurationSync finds no copy in memory or on file and fetches from
        // the server, and requestConfiguration sends no copy with its request.
        SingletonCommon.getInstance().setConfiguration(null);
        if (persistence.isEntityPersisted(ConfigurationResponse.class))
            persistence.deleteObject(ConfigurationResponse.class);
    }

    /**
     * Marks the action the server asked for in the status (e.g. refreshing the notification token)
     * as done.
     */
    public void removeActionFromStatus() {
        // Same load step as expireConfiguration, so a copy that exists only on file is changed
        // too.
        SingletonCommon.getInstance().setConfiguration((ConfigurationResponse) objectRepositorySync(null,
                SingletonCommon.getInstance().getConfiguration(),
                ConfigurationResponse.class,
                false));
        ConfigurationResponse configuration = SingletonCommon.getInstance().getConfiguration();
        if (configuration != null && configuration.getStatus() != null) {
            // Only the action is cleared; the ETag, the period and the receive time stay, so the
            // copy keeps its freshness.
            configuration.getStatus().setAction(null);
            persistence.storeObject(configuration);
        }
    }

    public AutocompleteConfiguration getAutocompleteConfiguration() {
        // May make a blocking server call when the copy is missing or expired; returns null when
        // no configuration is available at all.
        ConfigurationResponse configuration = obtainConfigurationSync();
        return configuration != null ? configuration.getAutocompleteConfiguration() : null;
    }

    /**
     * Whether listing clicks are sent and the click counts shown.
     */
    public boolean showCurrentClicks() {
        ConfigurationResponse configuration = obtainConfigurationSync();
        // Boolean.TRUE.equals treats a missing flag, like a missing configuration, as false.
        return configuration != null && Boolean.TRUE.equals(configuration.getShowCurrentClicks());
    }

    /**
     * The request headers as JSON, for crash reports.
     */
    public String getHeadersInfoAsString() {
        return RestUtils.getGsonWithTypeAdapters().toJson(SingletonCommon.getInstance().getHeadersInfo());
    }

    /**
     * The filters configuration of the persisted configuration as JSON, for crash reports; null
     * when nothing is persisted.
     */
    public String getPersistedFiltersConfigurationAsString() {
        // Reads the file rather than the shared copy, so the report shows what was last persisted,
        // not what is in memory.
        ConfigurationResponse persisted = (ConfigurationResponse) persistence.loadObject(ConfigurationResponse.class);
        if (persisted == null) {
            return null;
        }
        return RestUtils.getGsonWithTypeAdapters().toJson(persisted.getFiltersConfiguration());
    }

    /**
     * Removes the selected keywords from the filters of the configuration and persists it.
     */
    public abstract void clearKeywords();

    /**
     * Copies the selections of the filter fields every app shares (location, keywords, radius and
     * update date) from the first filter into the second. A field is copied only when both have
     * it; a null location in the first keeps the second's.
     *
     * @return false when there is no second filter
     */
    public boolean mergeFilter(Filters selectionsFilter, Filters filterToMerge) {
        if (filterToMerge == null) {
            return false;
        }
        // Example: a selections filter with a location and a radius but no keywords, merged into
        // one with keywords and a radius, changes its location and radius selection and leaves its
        // keywords as they were.
        if (selectionsFilter != null) {
            if (selectionsFilter.getLocation() != null) {
                filterToMerge.setLocation(selectionsFilter.getLocation());
            }
            if (selectionsFilter.getKeywords() != null && filterToMerge.getKeywords() != null) {
                filterToMerge.getKeywords().setElemsSel(selectionsFilter.getKeywords().getElemsSel());
            }
            if (selectionsFilter.getRadiusSearch() != null && filterToMerge.getRadiusSearch() != null) {
                filterToMerge.getRadiusSearch().setSel(selectionsFilter.getRadiusSearch().getSel());
            }
            if (selectionsFilter.getUpdateDate() != null && filterToMerge.getUpdateDate() != null) {
                filterToMerge.getUpdateDate().setSel(selectionsFilter.getUpdateDate().getSel());
            }
        }
        // A null selections filter copies nothing, yet the method still returns true.
        return true;
    }
}

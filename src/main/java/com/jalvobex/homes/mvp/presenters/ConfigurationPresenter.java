/*
 * Fills in the homes parts of the shared configuration presenter: it gives the base class the
 * homes controller, hides sign-in from logged-in users, and forwards property type, operation type
 * and filter lookups to that controller. Both constructors run the base constructor first and
 * inject after it.
 */
package com.jalvobex.homes.mvp.presenters;

import com.jalvobex.di.BaseDomainComponent;
import com.jalvobex.domain.common.ConfigurationUseCaseController;
import com.jalvobex.domain.homes.ConfigurationHomesUseCaseController;
import com.jalvobex.homes.di.DomainComponent;
import com.jalvobex.mobile.model.entities.v4.common.MenuItem;
import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;
import com.jalvobex.mobile.model.entities.v4.common.User;
import com.jalvobex.mobile.model.entities.v4.homes.FilterHomes;
import com.jalvobex.mobile.model.entities.v4.homes.OperationType;
import com.jalvobex.mobile.model.entities.v4.homes.PropertyTypeGroup;
import com.jalvobex.mvp.presenters.BaseConfigurationPresenter;
import com.jalvobex.mvp.views.MenuView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Side menu and configuration lookups of the homes application: property type groups,
 * operation types and the configured filters.
 */
public class ConfigurationPresenter extends BaseConfigurationPresenter {

    @Inject
    public ConfigurationHomesUseCaseController configurationController;

    public ConfigurationPresenter(MenuView menuView, BaseDomainComponent baseDomainComponent, DomainComponent component) {
        super(menuView, baseDomainComponent);
        component.inject(this);
    }

    /**
     * Builds the presenter without a menu view; injection still follows the base constructor.
     */
    public ConfigurationPresenter(BaseDomainComponent baseDomainComponent, DomainComponent component) {
        super(baseDomainComponent);
        component.inject(this);
    }

    @Override
    public ConfigurationUseCaseController getConfigurationController() {
        // The base class reaches the controller through this getter, so returning the homes
        // controller makes the shared code read the homes configuration.
        return configurationController;
    }

    /**
     * The sign-in item is left out of the menu once the user is logged in.
     */
    @Override
    protected boolean shouldRemoveThisMenuOption(User user, MenuItem item) {
        // Matched by substring of the navigation target, so any target containing that name is
        // hidden; items with no target are always kept.
        return item.getNavigateToDomain() != null && item.getNavigateToDomain().contains("SignInActivity")
                && isLogged();
    }

    /**
     * The configured group whose property type has this id.
     */
    public PropertyTypeGroup getPropertyTypeGroup(String propertyTypeId) {
        return configurationController.getPropertyTypeGroup(propertyTypeId);
    }

    public List<OperationType> requestOperationTypes() {
        return configurationController.getOperationTypes();
    }

    /**
     * Copies of the configured groups, so a screen can change them freely.
     */
    public List<PropertyTypeGroup> getPropertyTypeGroupsCopyFromConfig() {
        List<PropertyTypeGroup> copies = new ArrayList<>();
        List<PropertyTypeGroup> groups = configurationController.getPropertyTypeGroupListFromConfig();
        if (groups != null) {
            for (PropertyTypeGroup group : groups) {
                // Each group is copied with its copy constructor; a null configured list gives an
                // empty list, never null.
                copies.add(new PropertyTypeGroup(group));
            }
        }
        return copies;
    }

    /**
     * Puts the configured name and id of the group into the homes filters of the parameters.
     */
    public void fillPropertyTypeGroupNameAndId(SearchParameters searchParameters) {
        // Parameters that are null, or whose filters are not homes filters, are left untouched.
        if (searchParameters != null && searchParameters.getFilters() instanceof FilterHomes) {
            configurationController.fillGroupIdAndName((FilterHomes) searchParameters.getFilters());
        }
    }

    /**
     * The configured filter of a property type group and an operation type.
     */
    public FilterHomes getFilterHomes(String propertyTypeGroupId, String operationTypeId) {
        return configurationController.getFilter(propertyTypeGroupId, operationTypeId);
    }
}

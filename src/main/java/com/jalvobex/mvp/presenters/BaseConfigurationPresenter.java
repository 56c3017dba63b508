/*
 * Base for presenters that build the side menu drawer and expose configuration sections.
 * initializeMenu reads the configuration synchronously from the subclass's configuration
 * controller and keeps the menu items the StaticSideMenuParser knows. It then drops those that the
 * subclass's shouldRemoveThisMenuOption rejects for the current user, shows the rest on the
 * MenuView and unregisters. A presenter built with the one-argument constructor has no menu view:
 * the menu path does nothing and getContext falls back to the application context, while the
 * configuration and user getters still work.
 */
package com.jalvobex.mvp.presenters;

import android.content.Context;

import com.jalvobex.di.BaseDomainComponent;
import com.jalvobex.domain.common.ConfigurationUseCaseController;
import com.jalvobex.domain.common.user.UserUseCaseController;
import com.jalvobex.mobile.model.entities.v4.common.MenuItem;
import com.jalvobex.mobile.model.entities.v4.common.User;
import com.jalvobex.mobile.model.entities.v4.common.configuration.AboutConfiguration;
import com.jalvobex.mobile.model.entities.v4.common.configuration.FeedbackConfiguration;
import com.jalvobex.mobile.model.entities.v4.common.configuration.HeaderLinksConfiguration;
import com.jalvobex.mobile.model.entities.v4.common.configuration.MenuConfiguration;
import com.jalvobex.mobile.model.entities.v4.common.configuration.ResultsConfiguration;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileUserType;
import com.jalvobex.mvp.views.MenuView;
import com.jalvobex.views.application.BaseApplication;
import com.jalvobex.views.utils.StaticSideMenuParser;

import java.util.ArrayList;

import javax.inject.Inject;

public abstract class BaseConfigurationPresenter extends Presenter {

    //------------------------------------------------------------------------------------------------------------------
    // Dependency Injection

    @Inject
    public UserUseCaseController mUserUseCase;

    //------------------------------------------------------------------------------------------------------------------
    // @param menuView (View)

    protected final MenuView mMenuView;

    //------------------------------------------------------------------------------------------------------------------
    // Constructors

    public BaseConfigurationPresenter(MenuView menuView, BaseDomainComponent domainComponent) {
        this.mMenuView = menuView;
        dependencyDomainInjection(domainComponent);
    }

    public BaseConfigurationPresenter(BaseDomainComponent domainComponent) {
        // The final view field must be assigned, so a view-less presenter holds null and
        // initializeMenu becomes a no-op.
        this.mMenuView = null;
        dependencyDomainInjection(domainComponent);
    }

    public void initializeMenu() {

        // Guards the whole menu path, since onConfigurationFinished dereferences the view without
        // checking it.
        if (mMenuView != null) {
            // Force to set the Crashlytics keys in case that are not set
            setCrashlyticsAdditionalCustomKeys(getConfigurationController());
            // The menu is built from the configuration already available synchronously, not from a
            // bus response.
            onConfigurationFinished(getConfigurationController().obtainConfigurationSync().getMenuConfiguration());
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    // Private Methods

    private void dependencyDomainInjection(BaseDomainComponent domainComponent) {
        // mUserUseCase stays null until this returns, which is the case isLogged guards against.
        domainComponent.inject(this);
    }

    //------------------------------------------------------------------------------------------------------------------
    // Configuration Logic

    /**
     * Retrieves the Context of the menu view, or the Application Context if there is no view.
     *
     * @return the Context.
     */
    @Override
    protected Context getContext() {
        return mMenuView != null ? mMenuView.getContext() : BaseApplication.getAppContext();
    }

    //------------------------------------------------------------------------------------------------------------------
    // Bus Logic

    /**
     * Figures out what drawer items must be shown in its proper order and shows them.
     */
    public void onConfigurationFinished(MenuConfiguration menuConfiguration) {

        final ArrayList<MenuItem> items = new ArrayList<>();
        final StaticSideMenuParser parser = new StaticSideMenuParser(mMenuView.getContext());
        // The user comes from the synchronous user response, which must be non-null when the menu
        // is built.
        setDrawerItems(menuConfiguration, items, parser, mUserUseCase.getUserResponseSync().getUser());

        mMenuView.showMenuItems(items);

        // Runs only after the items have been handed to the view.
        unregister();
    }

    /**
     * User response is in the singleton
     */
    public User getUserSync() {
        return mUserUseCase.getUserResponseSync().getUser();
    }

    /*
     * Simple USER methods used to retrieve the logged information
     */
    public boolean isLogged() {
        // Reports logged out when injection has not filled the use case.
        return mUserUseCase != null ? mUserUseCase.isUserLogged() : false;
    }

    public AboutConfiguration getAboutConfiguration() {
        return getConfigurationController().obtainConfigurationSync().getAboutConfiguration();
    }

    public ResultsConfiguration getResultsConfiguration() {
        return getConfigurationController().obtainConfigurationSync().getResultsConfiguration();
    }

    public FeedbackConfiguration getFeedbackConfiguration() {
        return getConfigurationController().obtainConfigurationSync().getFeedbackConfiguration();
    }

    public MenuConfiguration getMenuConfiguration() {
        return getConfigurationController().obtainConfigurationSync().getMenuConfiguration();
    }

    public HeaderLinksConfiguration getHeaderLinksConfiguration() {
        return getConfigurationController().obtainConfigurationSync().getHeaderLinksConfiguration();
    }

    public void clearKeywords() {
        getConfigurationController().clearKeywords();
    }

    /**
     * Creates a list of menu items ready to be shown in the drawer.
     */
    private void setDrawerItems(MenuConfiguration menuConfiguration, ArrayList<MenuItem> items, StaticSideMenuParser parser, final User user) {

        MenuItem menuItem;

        // Iterate over the configured items

        for (int i = 0; i < menuConfiguration.getMenuItems().size(); i++) {

            // A lookup that gives null for a configured ID is skipped below rather than added.
            menuItem = parser.getItemList().get(menuConfiguration.getMenuItems().get(i).getItemID());

            if (menuItem != null && !shouldRemoveThisMenuOption(user, menuItem)) {
                items.add(menuItem);
            }
        }
    }

    /*
     * Check if the user type is the same as the argument passed.
     *
     * @return boolean.
     */
    protected boolean isUserType(EnumMobileUserType userType, User user) {
        // A user with no type matches no user type, so null never reaches equals.
        if (user.getType() == null) {
            return false;
        } else {
            return user.getType().equals(userType);
        }
    }

    /**
     * Subclasses pick the controller used by the menu, the Crashlytics keys and every
     * configuration getter.
     */
    protected abstract ConfigurationUseCaseController getConfigurationController();

    /**
     * Returning true drops the item from the drawer for this user.
     */
    protected abstract boolean shouldRemoveThisMenuOption(User user, MenuItem item);
}

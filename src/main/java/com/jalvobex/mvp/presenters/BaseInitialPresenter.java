/*
 * Runs the startup sequence behind a splash screen as a chain in which each response handler
 * starts the next request only on success: countries, then user registration, then configuration,
 * then saved searches, with each failure shown through the ErrorView. Subclasses supply the
 * configuration, stored-search and data-migration controllers, and the constructors pass the
 * presenter to the BaseDomainComponent for injection. Beyond startup it switches the selected
 * country and sends notification tokens. On an app update it moves cached JSON files, migrates
 * data and expires countries and configuration so they are fetched again. The installed version
 * code is kept in a "VersionCode" SharedPreferences file and compared with the running one.
 */
package com.jalvobex.mvp.presenters;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.iid.FirebaseInstanceId;
import com.jalvobex.di.BaseDomainComponent;
import com.jalvobex.domain.common.ConfigurationUseCaseController;
import com.jalvobex.domain.common.CountriesUseCaseController;
import com.jalvobex.domain.common.DataMigrationUseCase;
import com.jalvobex.domain.common.HeadersUseCaseController;
import com.jalvobex.domain.common.SingletonCommon;
import com.jalvobex.domain.common.listing.MyListingsUseCase;
import com.jalvobex.domain.common.search.LastSearchesUseCaseController;
import com.jalvobex.domain.common.search.StoredSearchesUseCase;
import com.jalvobex.domain.common.user.UserUseCaseController;
import com.jalvobex.mobile.model.db.FilePersistenceUtils;
import com.jalvobex.mobile.model.entities.v4.common.ConfigurationResponse;
import com.jalvobex.mobile.model.entities.v4.common.Country;
import com.jalvobex.mobile.model.entities.v4.common.LastSearches;
import com.jalvobex.mobile.model.entities.v4.common.OrderType;
import com.jalvobex.mobile.model.entities.v4.common.SavedSearch;
import com.jalvobex.mobile.model.entities.v4.common.User;
import com.jalvobex.mobile.model.entities.v4.common.request.StoredSearchesRequest;
import com.jalvobex.mobile.model.entities.v4.common.request.UserRequest;
import com.jalvobex.mobile.model.entities.v4.common.response.CountriesResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.SavedSearchesResponse;
import com.jalvobex.mobile.model.entities.v4.common.response.UserResponse;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobilePropSortType;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileStatusAction;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileStoredAction;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileUserAction;
import com.jalvobex.mobile.model.rest.RestUtils;
import com.jalvobex.mvp.views.ErrorView;
import com.jalvobex.mvp.views.SplashView;
import com.jalvobex.views.application.BaseApplication;
import com.jalvobex.views.utils.PreferencesManager;
import com.jalvobex.views.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import javax.inject.Inject;

public abstract class BaseInitialPresenter extends Presenter

{
    @Inject
    public CountriesUseCaseController mCountriesController;
    @Inject
    public UserUseCaseController mUserController;
    @Inject
    public HeadersUseCaseController mHeadersController;
    @Inject
    public LastSearchesUseCaseController mLastSearchesUseCase;
    @Inject
    public MyListingsUseCase myListingsUseCase;

    protected ErrorView mErrorView;
    protected SplashView mSplashView;

    /**
     * With the single-argument constructor both views stay null; only register, userReceived and
     * getContext check for that, so the other handlers and the update methods need this
     * constructor.
     */
    public BaseInitialPresenter (SplashView view, ErrorView errorView, BaseDomainComponent baseDomainComponent)
    {
        this.mErrorView = errorView;
        this.mSplashView = view;
        dependencyDomainInjection(baseDomainComponent);
    }


    public BaseInitialPresenter (BaseDomainComponent baseDomainComponent)
    {
        dependencyDomainInjection(baseDomainComponent);
    }


    public abstract ConfigurationUseCaseController getConfigurationController ();

    public abstract StoredSearchesUseCase getStoredSearchesController ();

    public abstract DataMigrationUseCase getDataMigrationController ();

    public CountriesUseCaseController getCountriesController ()
    {
        return mCountriesController;
    }

    public UserUseCaseController getUserController ()
    {
        return mUserController;
    }

    private void dependencyDomainInjection (BaseDomainComponent baseDomainComponent)
    {
        baseDomainComponent.inject(this);
    }

    /**
     * After responses are received MvpView is informed
     */

    @Override public void register ()
    {
        // The inherited registration runs first; countries are then requested only when a splash
        // view exists and reports that not all startup responses have arrived, which starts the
        // chain.
        super.register();
        if ( mSplashView != null )
        {

            if ( !mSplashView.allRequestReceived() )
            {
                getCountriesController().requestCountries();   // 1st AUTO - PUBLIC - Countries
            }
        }
    }

    /**
     * Uses the cached user response instead of asking the server whether the user exists. Without
     * a cached user ID it sends a REGISTER request whose notificationsEnabled equals newCountry.
     * With an ID it marks the cached response as REGISTER and passes it straight to userReceived,
     * so configuration is requested without a user request.
     */
    public void registerUserByDeviceID(boolean newCountry){

        /*Calling user first time*/
        UserRequest userRequest = new UserRequest();
        /*We request to know if the user exists or not*/
        UserResponse userResponse = mUserController.getUserResponseSync();
        if ((userResponse==null || userResponse.getUser()==null || userResponse.getUser().getUserID()==null))
        {
            User user = new User();

            // A cached user without an ID keeps its other fields; otherwise a new User is sent.
            if ( userResponse != null && userResponse.getUser() != null )
            {
                user = userResponse.getUser();
            }
            user.setNotificationsEnabled(newCountry);

            userRequest.setUser(user);

            userRequest.setAction(EnumMobileUserAction.REGISTER);
            // Only request registration when the user has no ID yet
            if(userRequest.getUser().getUserID()==null){
                mUserController.requestUser(userRequest);   // User REQUEST Listener into activities
            }else userReceived(userResponse);
        }
        else
        {
            // Setting REGISTER here is what makes userReceived go on to request the configuration.
            userResponse.setAction(EnumMobileUserAction.REGISTER);
            userReceived(userResponse);
        }


    }

    /*Error checked inside this method*/
    protected void countriesReceived (CountriesResponse countriesResponse)
    {
        if ( !RestUtils.responseWithError(countriesResponse.getStatus()) )
        {
            // The country is decided before the view is told and before user registration, because
            // the ad initialisation below and the later saved-search step read the selected
            // country.
            getCountriesController().decideSelectedCountry();   //auto
            mSplashView.onCountriesReceived(countriesResponse.getStatus());



            // Called with true on every successful countries response.
            registerUserByDeviceID(true);
            //First get configuration and then saved searches

            if ( getCountriesController().obtainSelectedCountry() != null )
            {
                // Mobile Ads is initialised with the selected country's ad unit id only when a
                // country has been selected.
                MobileAds.initialize(
                    getContext(),
                    getCountriesController().obtainSelectedCountry().getGadsenseUnitId());
            }
        }
        else
        {
            mErrorView.showError(countriesResponse.getStatus());
        }
    }


    protected void userReceived (UserResponse userResponse)
    {
        // Responses that arrive without a splash view are ignored completely, errors included.
        if ( mSplashView != null )
        {
            if ( !RestUtils.responseWithError(userResponse.getStatus()) )
            {
                mSplashView.onUserReceived(userResponse.getStatus());

                // Only a REGISTER response moves the chain on to the configuration request; token
                // updates and other actions stop after notifying the view.
                if ( userResponse.getAction() == EnumMobileUserAction.REGISTER )
                {

                    getConfigurationController().requestConfiguration(); // public request Listener into activity
                }
            }
            else
            {
                // A failed NOTIFICATIONS_TOKEN update is dropped silently; errors for every other
                // action reach the ErrorView.
                if ( userResponse != null && userResponse.getAction() == EnumMobileUserAction.NOTIFICATIONS_TOKEN )
                {
                    // Errors on notification token updates are not shown
                }
                else
                {
                    mErrorView.showError(userResponse.getStatus());
                }
            }
        }
    }


    protected void configurationReceived (ConfigurationResponse configurationResponse)
    {
        // The status action is checked before the error test, so a token refresh can start even
        // when the configuration response itself reports an error.
        checkActionStatus(configurationResponse);

        if ( !RestUtils.responseWithError(configurationResponse.getStatus()) )
        {

            mSplashView.onConfigurationReceived(configurationResponse.getStatus());
            // Saved searches are requested only after a successful configuration.
            requestSavedSearches();
            //First get configuration and then saved searches
        }
        else
        {
            mErrorView.showError(configurationResponse.getStatus());
        }
    }

    private void checkActionStatus (ConfigurationResponse configurationResponse)
    {
        if ( configurationResponse.getStatus() != null )
        {
            // Only REFRESH_NOTIFICATION_TOKEN triggers work, and a null status is skipped.
            if ( configurationResponse.getStatus().getAction() == EnumMobileStatusAction.REFRESH_NOTIFICATION_TOKEN )
            {
                refreshNotificationToken();
            }
        }
    }

    private void refreshNotificationToken ()
    {
        // Runs on an AsyncTask because deleting the Firebase instance ID is blocking work that has
        // to stay off the main thread.
        new AsyncTaskRegenerateToken().execute();
    }

    protected void savedSearchesReceived (SavedSearchesResponse savedSearchesResponse)
    {
        if ( !RestUtils.responseWithError(savedSearchesResponse.getStatus()) )
        {
            // The aggregate of all the new listings of all the saved searches
            // In order to display the total number of new listings as an icon on the Main Actionbar
            int totNewListings = getTotalNumberOfNewListings(savedSearchesResponse);

            // For example, new-listing counts of 3, null, 0 and 2 give a total of 5 and 2 searches
            // with new listings; both helpers skip null counts.
            saveNumberOfNewListings(totNewListings);
            saveNumberOfSearchesWithNewListings(getNumberOfSearchesWithNewListings(savedSearchesResponse));

            saveFirstSavedSearchIntoLastSearches(savedSearchesResponse);

            mSplashView.onSavedSearchesReceived();
        }
        else
        {
            mErrorView.showError(savedSearchesResponse.getStatus());
        }
    }



    private int getTotalNumberOfNewListings(SavedSearchesResponse savedSearchesResponse){


        int totNewListings = 0;
        // A null list gives 0 rather than failing.
        if (savedSearchesResponse.getSavedSearches() == null) return totNewListings;
        for(SavedSearch savedSearch : savedSearchesResponse.getSavedSearches()){
            if (savedSearch.getNewListings() != null) {
                totNewListings+= savedSearch.getNewListings();

            }
        }
        return totNewListings;
    }

    private int getNumberOfSearchesWithNewListings(SavedSearchesResponse savedSearchesResponse){

        int currentNumberOfSearchesWithNewListings = 0;
        if (savedSearchesResponse.getSavedSearches() == null) return currentNumberOfSearchesWithNewListings;

        for(SavedSearch savedSearch : savedSearchesResponse.getSavedSearches()){
            if (savedSearch.getNewListings() != null) {
                // A search counts once if its count is above zero, whatever that count is.
                if (savedSearch.getNewListings()> 0)
                    currentNumberOfSearchesWithNewListings += 1;
            }
        }
        return currentNumberOfSearchesWithNewListings;
    }

    private void saveFirstSavedSearchIntoLastSearches (SavedSearchesResponse savedSearchesResponse)
    {

        //Save the first saved search into last searches
        if (savedSearchesResponse.getSavedSearches() != null && savedSearchesResponse.getSavedSearches().size()>0)
        {
            // This reads as "no last searches at all, or none for the selected country", so the
            // first saved search is copied only when the selected country has no history yet;
            // getSelectedCountry must be non-null here.
            if (getLastSearches() == null ||  getLastSearches()!=null  && getLastSearches().getLastSearchesForCountry(getSelectedCountry().getCountryID()).size() == 0 )
            {
                SavedSearch firstsavedSearch = savedSearchesResponse.getSavedSearches().get(0);

                // The saved search is stamped with the selected country's ID before it is added,
                // so it is filed under that country.
                firstsavedSearch.setCountryId(getSelectedCountry().getCountryID());
                mLastSearchesUseCase.addToLastSearches(firstsavedSearch);

                // To track this only when we create a last search for a new country
                PreferencesManager.getInstance().setBoolean("select_country_dialog_showed", true);

            }
        }

    }

    private void saveNumberOfNewListings (int newListings)
    {
        // PreferencesManager is initialised with the splash context before getInstance is used for
        // the write.
        PreferencesManager.initializeInstance(mSplashView.getContext());
        PreferencesManager.getInstance().setIntValue("number_of_new_listings", newListings);
    }

    private void saveNumberOfSearchesWithNewListings (int newListings)
    {
        PreferencesManager.initializeInstance(mSplashView.getContext());
        PreferencesManager.getInstance().setIntValue("number_of_searches_with_new_listings", newListings);
    }

    private void requestSavedSearches ()
    {
        StoredSearchesRequest storedSearchesRequest = new StoredSearchesRequest();
        storedSearchesRequest.setAction(EnumMobileStoredAction.GET);
        getStoredSearchesController().requestStoredSearches(storedSearchesRequest);// AUTO - PRIVATE - 3st - Stored Searches
    }


    @Override protected Context getContext ()
    {
        if ( mSplashView != null )
        {
            // Without a splash view the application context is used.
            return mSplashView.getContext();
        }
        return BaseApplication.getAppContext();
    }


    public boolean decideCountryByDomain (String domain)
    {
        Country country = getCountriesController().getCountryByDomain(domain);
        // Returns false when the domain maps to no country or to the one already selected; the
        // selected country must be non-null, since its ID is read without a check.
        if ( country != null && !getCountriesController().obtainSelectedCountry().getCountryID()
            .equals(country.getCountryID()) )
        {
            // The domain is posted on the rest bus before the country change starts.
            getCountriesController().getRestBus().post(domain);
            changeCountry(country.getCountryID());
            return true;
        }
        return false;
    }

    private void changeCountry (String country)
    {
        // The new selection is set on the shared countries and persisted before the configuration
        // is refreshed.
        SingletonCommon.getInstance().getCountries().setCountrySelected(country);
        getCountriesController().storeCountries(SingletonCommon.getInstance().getCountries());
        // Calls Presenter.register directly, skipping this class's override, so no countries
        // request is sent during a country change.
        super.register();
        // Expiring before requesting makes the configuration come fresh from the server for the
        // new country.
        getConfigurationController().expireConfiguration();
        getConfigurationController().requestConfiguration(); // public request Listener into activity
    }

    public boolean updateCountryById (String countryId)
    {
        // Same rule as decideCountryByDomain but without the bus post: true only when countryId
        // differs from the selected country's ID.
        if ( !getCountriesController().obtainSelectedCountry().getCountryID().equals(countryId) )
        {
            changeCountry(countryId);
            return true;
        }
        return false;
    }


    public String getCountryName ()
    {
        return getCountriesController().obtainSelectedCountry().getCountryName();
    }


    public Country getSelectedCountry ()
    {
        return getCountriesController().obtainSelectedCountry();
    }

    /**
     * Checks if the Application has been updated or not
     * In order to  handle Data Migration task, if necessary
     * In order to set the Current Version Code as the one to be used in the future, to compare
     * In order to expire the Countries and Configuration response, in order to request an updated version from the server
     */
    public void handleAppUpdate ()
    {
        // Records the stored and current version codes with Crashlytics on every call, whether or
        // not the app was updated.
        Crashlytics.setString("app_updated_key", " Old version: "+getAppVersionCodePreferences().getInt("VersionCode",0)+" Current version: "+Utils.getVersionCode());

        if ( isApplicationUpdated() )
        {
            // Order matters here: handleDataMigration reads the old version code from preferences,
            // so it must run before updateAppVersionCode overwrites it.
            updatePersistenceDirectory();
            handleDataMigration();
            updateAppVersionCode();
            updateDatabaseVersion(getDatabaseVersionPrefs());
            getCountriesController().expireCountries();
            getConfigurationController().expireConfiguration();
        }
    }


    public String decideSelectedLanguage (String deviceLanguage, HashMap<String, String> countryLanguages)
    {
        return getCountriesController().decideSelectedLanguage(deviceLanguage, countryLanguages);
    }


    public boolean isUserLogged ()
    {
        return mUserController.isUserLogged();
    }


    private void updatePersistenceDirectory ()
    {
        try
        {
            // Files move from the cache directory to the files directory only when the cache holds
            // some; an IOException is printed and the update carries on.
            File oldJSONCacheDirectory = new File(mSplashView.getContext().getCacheDir().getAbsolutePath() + "/");

            if ( FilePersistenceUtils.filesInCachePath(oldJSONCacheDirectory) )
            {
                File newJSONFilesDirectory = new File(mSplashView.getContext().getFilesDir().getAbsolutePath() + "/");

                FilePersistenceUtils.moveJsonFilesFromDirectory(oldJSONCacheDirectory, newJSONFilesDirectory);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    protected boolean isApplicationUpdated ()
    {
        int oldVersionCode = getAppVersionCodePreferences().getInt("VersionCode", 0);
        // A missing key reads as 0, so a fresh install with any positive version code counts as
        // updated; stored 41 against current "42" gives true. parseInt throws if the version code
        // is not numeric.
        return oldVersionCode < Integer.parseInt(Utils.getVersionCode());
    }


    public void registerUserNotificationsToken (String token)
    {
        // The token is persisted first, even when no request follows; a request is sent only with
        // a cached user response and a non-null token.
        mUserController.persistNotificationToken(token);
        UserRequest userRequest = new UserRequest();
        UserResponse userResponse = mUserController.getUserResponseSync();
        if ( userResponse != null && token != null )
        {
            if ( userResponse.getUser() != null )
            {
                userRequest.setUser(userResponse.getUser());
            }
            else
            {
                userRequest.setUser(new User());
            }
            userRequest.getUser().setFirebaseToken(token);
            userRequest.setAction(EnumMobileUserAction.NOTIFICATIONS_TOKEN);
            mUserController.requestUser(userRequest);   // User REQUEST Listener into activities
        }
    }


    public User getUserSync ()
    {
        // Assumes a cached user response exists; a null one throws a NullPointerException.
        return mUserController.getUserResponseSync().getUser();
    }


    public LastSearches getLastSearches ()
    {
        return mLastSearchesUseCase.getLastSearches();
    }


    private void handleDataMigration ()
    {
        // A subclass can return null to skip migration.
        if ( getDataMigrationController() != null )
        {
            int currentVersion = getAppVersionCodePreferences().getInt("VersionCode", 0);
            int newVersion = Integer.parseInt(Utils.getVersionCode());

            getDataMigrationController().migrateData(currentVersion, newVersion);
        }
    }

    private SharedPreferences getAppVersionCodePreferences ()
    {
        return mSplashView.getContext().getSharedPreferences("VersionCode", Context.MODE_PRIVATE);
    }


    private void updateAppVersionCode ()
    {
        getAppVersionCodePreferences().edit().putInt("VersionCode", Integer.parseInt(Utils.getVersionCode())).apply();
    }


    /**
     * Returns Shared Preferences of the Database Version Code Key
     */
    private SharedPreferences getDatabaseVersionPrefs ()
    {
        return mSplashView.getContext().getSharedPreferences("databaseVersion", Context.MODE_PRIVATE);
    }


    /**
     * Stores the numeric part of the current database version
     */
    private void updateDatabaseVersion (SharedPreferences databaseVersionPrefs)
    {
        // Non-digits are stripped, so "V4" gives 4, which is stored under "databaseVersion".
        String versionString = "V4";
        int databaseVersion = Integer.parseInt(versionString.replaceAll("\\D+", ""));
        databaseVersionPrefs.edit().putInt("databaseVersion", databaseVersion).apply();

    }

    public String getSortByMostRecentID(){
        ConfigurationResponse configurationResponse = getConfigurationController().obtainConfigurationSync();

        // Returns the ID of the first order type whose name equals the UPDATE_DATE localizable
        // key, or null when none matches; needs the configuration to be available synchronously.
        for(OrderType orderType: configurationResponse.getResultsConfiguration().getOrderTypes()){
            if(orderType.getOrderName().equals(EnumMobilePropSortType.UPDATE_DATE.getLocalizableKey())){
                return orderType.getOrderID();
            }
        }
        return null;
    }

    /**
     * An inner, non-static task, so it holds the presenter and can reach its configuration
     * controller once the background work ends.
     */
    private class AsyncTaskRegenerateToken extends AsyncTask<String, String, String>{

        @Override
        protected String doInBackground(String ... strings){

            try {
                // An IOException is printed and the task still goes on to onPostExecute.
                FirebaseInstanceId.getInstance().deleteInstanceId();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }
        @Override protected void onPostExecute(String result) {
            // Requesting the token makes Firebase generate a new one
            FirebaseInstanceId.getInstance().getToken();


            // The action is removed only after the old instance ID has been deleted and a new
            // token has been requested.
            getConfigurationController().removeActionFromStatus();
        }

    }



}

/*
 * Settings screen for the country, the app language, the user's notifications and the signed-in
 * user's name. onCreate reads the countries, the language list and the stored user synchronously
 * to fill the views, then attaches the listeners. Choosing another country sends requests to its
 * domain, may switch the language, and reloads the configuration; onConfigurationReceived then
 * sets RESULT_COUNTRY_CHANGED. Switching notifications or saving the name sends a partial user
 * through UserAccountPresenter, and accountUpdatedResult or showError redraws from the stored
 * user. Both presenters are created lazily and unregistered in onDestroy.
 */
package com.jalvobex.homes.views.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvobex.homes.R;
import com.jalvobex.homes.mvp.presenters.CountriesPresenter;
import com.jalvobex.homes.mvp.presenters.UserAccountPresenter;
import com.jalvobex.homes.views.application.HomesApplication;
import com.jalvobex.mobile.model.entities.v4.common.Country;
import com.jalvobex.mobile.model.entities.v4.common.Status;
import com.jalvobex.mobile.model.entities.v4.common.User;
import com.jalvobex.mobile.model.entities.v4.common.response.StatusResponseTiming;
import com.jalvobex.mvp.views.ErrorView;
import com.jalvobex.mvp.views.LoadDataView;
import com.jalvobex.mvp.views.SettingsView;
import com.jalvobex.mvp.views.UserAccountView;
import com.jalvobex.views.activities.BaseActionBarActivity;
import com.jalvobex.views.utils.PreferencesManager;
import com.jalvobex.views.utils.StaticLanguages;
import com.jalvobex.views.utils.TrackingUtils;
import com.jalvobex.views.utils.UserCredentialsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Settings: the country searched in (the language follows it when the app has it), the app
 * language, the notifications of the user, and the name of a signed-in user. A changed country
 * loads its configuration and answers RESULT_COUNTRY_CHANGED to the caller.
 */
public class SettingsActivity extends BaseActionBarActivity
        implements SettingsView, ErrorView, UserAccountView, LoadDataView {

    /**
     * Result of this screen when the country changed (CountrySelectionDialog, BaseSearchActivity).
     */
    public static final int RESULT_COUNTRY_CHANGED = 12;

    /**
     * Created on first use by getCountriesPresenter and getAccountPresenter, so always read them
     * through those getters.
     */
    private CountriesPresenter mCountriesPresenter;
    private UserAccountPresenter mAccountPresenter;

    /**
     * Same order as the country spinner, so a spinner position indexes this list directly. It is
     * never null after drawCountries.
     */
    private List<Country> mCountries;
    /**
     * Locales of the app's languages, in the order of the language spinner.
     */
    private final List<String> mLanguageLocales = new ArrayList<>();

    private Spinner mLanguageSpinner;
    private SwitchCompat mNotificationsSwitch;
    private EditText mNameEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setupActionBar();

        // Looked up before the draw methods run, since drawTexts, drawLanguages and drawUser use
        // these fields.
        mLanguageSpinner = (Spinner) findViewById(R.id.spinner_settings_language);
        mNotificationsSwitch = (SwitchCompat) findViewById(R.id.switch_settings_notifications);
        mNameEditText = (EditText) findViewById(R.id.edittext_settings_name);

        // The spinner listeners fire only after the views are laid out. By then both mCountries
        // and mLanguageLocales are filled, which changeCountry and getLanguageOfLocale rely on.
        drawTexts();
        drawCountries();
        drawLanguages();
        drawUser();
        // Attached after drawUser, so the first setChecked from the stored user sends no update.
        setUserListeners();
        TrackingUtils.trackScreen(this, "SETTINGS");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calling the getters here creates a presenter if it was never used. Both are always used
        // in onCreate.
        getCountriesPresenter().unregister();
        getAccountPresenter().unregister();
    }

    /**
     * The texts of the screen, again after a language change.
     */
    private void drawTexts() {
        // Run again by changeLanguage after setLocale, so every label is read from the new
        // language's resources.
        setToolbarTitle(getString(R.string.title_activity_settings));
        ((TextView) findViewById(R.id.textview_settings_country)).setText(R.string.settings_country);
        ((TextView) findViewById(R.id.textview_settings_language)).setText(R.string.settings_language);
        mNotificationsSwitch.setText(R.string.settings_notifications);
        ((TextView) findViewById(R.id.textview_settings_profile)).setText(R.string.settings_profile);
        mNameEditText.setHint(R.string.settings_name_hint);
        ((TextView) findViewById(R.id.button_settings_save_profile)).setText(R.string.settings_save_profile);
    }

    //region Country and language

    private void drawCountries() {
        // A null answer becomes an empty list, so the loop and the listener can index it.
        mCountries = getCountriesPresenter().requestCountriesSync();
        if (mCountries == null) {
            mCountries = new ArrayList<>();
        }
        List<String> names = new ArrayList<>();
        // selected stays 0 when no country has the selected ID. The spinner then shows the first
        // country.
        String selectedId = getCountriesPresenter().getSelectedCountry().getCountryID();
        int selected = 0;
        for (int i = 0; i < mCountries.size(); i++) {
            names.add(mCountries.get(i).getCountryName());
            if (mCountries.get(i).getCountryID().equals(selectedId)) {
                selected = i;
            }
        }
        Spinner countrySpinner = (Spinner) findViewById(R.id.spinner_settings_country);
        countrySpinner.setAdapter(newSpinnerAdapter(names));
        countrySpinner.setSelection(selected);
        // A Spinner reports its current selection once it is laid out. The ID comparison in the
        // listener makes that first report, and any re-selection of the current country, do
        // nothing.
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Country country = mCountries.get(position);
                if (!country.getCountryID().equals(getCountriesPresenter().getSelectedCountry().getCountryID())) {
                    changeCountry(country);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void drawLanguages() {
        // By name, so the list keeps one order.
        TreeMap<String, String> languages = new TreeMap<>(new StaticLanguages(getResources().getXml(R.xml.languages)).getItemList());
        List<String> names = new ArrayList<>();
        for (Map.Entry<String, String> language : languages.entrySet()) {
            names.add(language.getKey());
            mLanguageLocales.add(language.getValue());
        }
        mLanguageSpinner.setAdapter(newSpinnerAdapter(names));
        // When the stored language is not in the list, position 0 is shown. The spinner's first
        // report of it then differs from the stored value, so that first language becomes the
        // chosen one.
        mLanguageSpinner.setSelection(Math.max(0, mLanguageLocales.indexOf(getSelectedLanguage())));
        mLanguageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // changeLanguage stores the locale before it moves the spinner. The callback that
                // move triggers finds them equal, so it does not loop.
                if (!mLanguageLocales.get(position).equals(getSelectedLanguage())) {
                    changeLanguage(mLanguageLocales.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private ArrayAdapter<String> newSpinnerAdapter(List<String> items) {
        // Shared by both spinners: simple_spinner_item for the closed spinner, and the dropdown
        // layout for the open list.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /**
     * Requests go to the new country from now on; its configuration is loaded again.
     */
    private void changeCountry(Country country) {
        // The progress bar stays until onConfigurationReceived or showError hides it.
        showLoading();
        // The host and country are set before the configuration is expired and requested. The new
        // request is therefore made for the chosen country and its language.
        getCountriesPresenter().sendNewHostToRestDataSource(country.getDomain());
        getCountriesPresenter().setSelectedCountry(country.getCountryID());
        // For example, a country locale "es_AR" with app locales [en_US, es_ES] gives "es_ES" and
        // switches the language. A locale with no matching language gives null, and the language
        // stays.
        String language = getLanguageOfLocale(country.getLocale());
        if (language != null) {
            changeLanguage(language);
        }
        // Expiring first makes requestConfiguration fetch again instead of reusing the previous
        // country's configuration.
        getCountriesPresenter().expireConfiguration();
        getCountriesPresenter().requestConfiguration();
        TrackingUtils.trackEvent(this, "SETTINGS", "CHANGE_COUNTRY", country.getCountryID());
    }

    /**
     * The app language of a country's locale: the same locale, else one of the same language, else
     * null (the language stays).
     */
    private String getLanguageOfLocale(String locale) {
        if (locale == null) {
            return null;
        }
        if (mLanguageLocales.contains(locale)) {
            return locale;
        }
        // For "es_AR" this compares "es" against each app locale's part before "_". The first
        // match in spinner order, which is sorted by language name, wins.
        String language = locale.split("_")[0];
        for (String appLocale : mLanguageLocales) {
            if (appLocale.split("_")[0].equals(language)) {
                return appLocale;
            }
        }
        return null;
    }

    private String getSelectedLanguage() {
        // The singleton is initialised before getInstance on every read, because this may run
        // before anything else set it up.
        PreferencesManager.initializeInstance(this);
        return PreferencesManager.getInstance().getStringValue("Language");
    }

    /**
     * Kept where the start reads it (the "Language" preference) and sent in the request headers.
     */
    private void changeLanguage(String locale) {
        PreferencesManager.initializeInstance(this);
        // Written before the spinner moves, so the spinner's callback reads the new value and
        // stops.
        PreferencesManager.getInstance().setStringValue("Language", locale);
        getCountriesPresenter().setSelectedLanguage(locale);
        // The locale is applied before drawTexts so that the labels come from the new language.
        setLocale(locale);
        mLanguageSpinner.setSelection(mLanguageLocales.indexOf(locale));
        drawTexts();
        TrackingUtils.trackEvent(this, "SETTINGS", "CHANGE_LANGUAGE", locale);
    }

    @Override
    public void onConfigurationReceived() {
        // Reached only after a country change. The presenter stops listening, and the caller gets
        // RESULT_COUNTRY_CHANGED. Leaving before the configuration arrives gives no such result.
        getCountriesPresenter().unregister();
        hideLoading();
        setResult(RESULT_COUNTRY_CHANGED, new Intent());
    }

    @Override
    public void onCountriesReceived(ArrayList<Country> countries) {
        // Countries are read at once when the screen is drawn.
    }

    //endregion

    //region Notifications and profile

    /**
     * The stored user's notifications; the name row only for a signed-in user.
     */
    private void drawUser() {
        User user = getAccountPresenter().getUserSync();
        // Only an explicit TRUE checks the switch. A null user or a null flag leaves it off.
        mNotificationsSwitch.setChecked(user != null && Boolean.TRUE.equals(user.getNotificationsEnabled()));
        // A stored user with an auth token counts as signed in. Only then are the profile row and
        // the name shown.
        boolean logged = user != null && user.getAuthToken() != null;
        findViewById(R.id.layout_settings_profile).setVisibility(logged ? View.VISIBLE : View.GONE);
        if (logged) {
            mNameEditText.setText(user.getName());
        }
    }

    private void setUserListeners() {
        mNotificationsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When drawUser resets the switch to the stored value, this finds them equal and
                // returns, so redrawing sends no update. With no stored user, an update with only
                // the flag is sent.
                User stored = getAccountPresenter().getUserSync();
                if (stored != null && Boolean.valueOf(isChecked).equals(stored.getNotificationsEnabled())) {
                    return;
                }
                User user = newUserUpdate();
                user.setNotificationsEnabled(isChecked);
                getAccountPresenter().updateUser(user);
            }
        });
        findViewById(R.id.button_settings_save_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed before it is checked. Only a name that isValidName accepts
                // is sent.
                String name = mNameEditText.getText().toString().trim();
                if (UserCredentialsUtils.isValidName(name, mNameEditText, SettingsActivity.this)) {
                    User user = newUserUpdate();
                    user.setName(name);
                    getAccountPresenter().updateUser(user);
                }
            }
        });
    }

    /**
     * A user that stands for the stored one, carrying only what is changed.
     */
    private User newUserUpdate() {
        User stored = getAccountPresenter().getUserSync();
        // Only the ID and the auth token are copied. The caller then sets the one changed field,
        // so nothing else is sent. For example, a notifications change sends the ID, the token and
        // the flag.
        User user = new User();
        if (stored != null) {
            user.setUserID(stored.getUserID());
            user.setAuthToken(stored.getAuthToken());
        }
        return user;
    }

    @Override
    public void accountUpdatedResult(Status status) {
        // The screen is redrawn from the stored user, not from the status, before the confirmation
        // toast.
        drawUser();
        Toast.makeText(this, R.string.settings_saved, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void accountCreatedResult(Status status) {
    }

    //endregion

    //region LoadDataView, ErrorView

    @Override
    public void showLoading() {
        findViewById(R.id.progressbar_settings).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        findViewById(R.id.progressbar_settings).setVisibility(View.GONE);
    }

    /**
     * The error dialog; the user's settings show again what is stored.
     */
    @Override
    public void showError(Status status) {
        hideLoading();
        // Resets the switch and the name to the stored user. The switch listener sees no
        // difference and sends nothing.
        drawUser();
        handleError(status);
    }

    //endregion

    @Override
    public Context getContext() {
        // The activity itself serves as the views' context for the presenters.
        return this;
    }

    @Override
    public void trackResponseTiming(StatusResponseTiming statusResponseTiming) {
        TrackingUtils.trackTimingEvent(this, statusResponseTiming);
    }

    private CountriesPresenter getCountriesPresenter() {
        if (mCountriesPresenter == null) {
            // The activity is passed as both views, so presenter results come back to the
            // callbacks of this class.
            mCountriesPresenter = new CountriesPresenter(this, this, HomesApplication.getBaseComponent(this), HomesApplication.getComponent(this));
        }
        return mCountriesPresenter;
    }

    private UserAccountPresenter getAccountPresenter() {
        if (mAccountPresenter == null) {
            mAccountPresenter = new UserAccountPresenter(this, this, HomesApplication.getBaseComponent(this), HomesApplication.getComponent(this));
        }
        return mAccountPresenter;
    }
}

/*
 * Decides when to prompt for an app rating, using counters and flags kept in PreferencesManager:
 * searches, favorites added, days opened, times asked, never-show-again, rate-later and a
 * last-opened timestamp. Callers bump or reset the counters as events happen, and
 * shouldShowRateApp compares them with the thresholds in mRateAppConfiguration. Most public
 * methods first initialize the preferences singleton from the given Context. The private checks
 * and incrementDaysAppOpened rely on an earlier call having done that.
 */
package com.jalvobex.mvp.presenters;

import android.content.Context;

import com.jalvobex.di.BaseDomainComponent;
import com.jalvobex.mobile.model.entities.v4.common.configuration.RateAppConfiguration;
import com.jalvobex.mvp.views.RateAppView;
import com.jalvobex.views.utils.PreferencesManager;

import java.util.Calendar;

public abstract class BaseRateAppPresenter {

    protected RateAppView mRateAppView;
    protected RateAppConfiguration mRateAppConfiguration;


    public BaseRateAppPresenter(RateAppView mRateAppView, BaseDomainComponent baseDomainComponent) {
        this.mRateAppView = mRateAppView;
        dependencyDomainInjection(baseDomainComponent);
    }

    private void dependencyDomainInjection(BaseDomainComponent baseDomainComponent) {
        baseDomainComponent.inject(this);
    }

    public boolean shouldShowRateApp(Context context) {
        PreferencesManager.initializeInstance(context);
        // A stored transaction_session_error or never_show_again flag, or rating being disabled in
        // the configuration, blocks the prompt. Otherwise the prompt shows either on first
        // qualification (all minimums met and not postponed) or after rate-later once searches
        // exceed the show-again count. Both branches also need times asked below the daily
        // maximum. Example: with a minimum of 5 searches, 5 done, the other minimums met and 0 of
        // 1 asks used, it shows.
        return !PreferencesManager.getInstance().getBoolean("transaction_session_error") && !neverShowAgain() &&
                mRateAppConfiguration.isRatingOnListingEnabled() &&
                ((isMinCriteriaSatisfied() && !isMaxNumberOfTimesReached() && !rateAppLaterPressed())
                        || (rateAppLaterPressed() && numberOfSearchesToShowAgainReached() && !isMaxNumberOfTimesReached()));
    }

    public void incrementSearches(Context context) {
        PreferencesManager.initializeInstance(context);
        int numberOfSearches = PreferencesManager.getInstance().getIntValue("number_of_searches_pref");
        PreferencesManager.getInstance().setIntValue("number_of_searches_pref", numberOfSearches + 1);
    }

    public void incrementFavoriteAdded(Context context) {
        PreferencesManager.initializeInstance(context);
        int numberOfFavoritesAdded = PreferencesManager.getInstance().getIntValue("favorites_added_pref");
        PreferencesManager.getInstance().setIntValue("favorites_added_pref", numberOfFavoritesAdded + 1);
    }

    /**
     * Also stamps the current time, which isFirstTimeOpenedToday compares against today's date.
     */
    public void incrementDaysAppOpened() {
        int numberOfDaysAppOpened = PreferencesManager.getInstance().getIntValue("days_app_opened_pref");
        PreferencesManager.getInstance().setIntValue("days_app_opened_pref", numberOfDaysAppOpened + 1);
        updateLastOpenedTimeStamp();
    }

    public void incrementTimesAskedForRating(Context context) {
        PreferencesManager.initializeInstance(context);
        int numberOfTimesAsked = PreferencesManager.getInstance().getIntValue("number_of_times_rate_app_asked");
        PreferencesManager.getInstance().setIntValue("number_of_times_rate_app_asked", numberOfTimesAsked + 1);
    }

    public boolean isFirstTimeOpenedToday(Context context) {
        PreferencesManager.initializeInstance(context);
        long lastOpenedTimeStamp = PreferencesManager.getInstance().getLongValue("last_time_opened_time_stamp");
        // A stored 0 is taken to mean never opened and counts as a first open.
        if (lastOpenedTimeStamp == 0) {
            return true;
        }

        Calendar lastOpenedCalendar = Calendar.getInstance();
        lastOpenedCalendar.setTimeInMillis(lastOpenedTimeStamp);
        Calendar todayCalendar = Calendar.getInstance();

        // True when the year differs, or, within the same year, when today's day-of-year is later.
        // Example: last open on day 40 and today day 41 of the same year gives true; the same day
        // gives false; day 365 followed by day 1 of the next year gives true through the year
        // check.
        return (todayCalendar.get(Calendar.DAY_OF_YEAR) > lastOpenedCalendar.get(Calendar.DAY_OF_YEAR)) &&
                !differentYears(lastOpenedCalendar, todayCalendar)
                || differentYears(lastOpenedCalendar, todayCalendar);
    }

    private boolean differentYears(Calendar lastOpenedCalendar, Calendar todayCalendar) {
        return todayCalendar.get(Calendar.YEAR) != lastOpenedCalendar.get(Calendar.YEAR);
    }

    private boolean neverShowAgain() {
        return PreferencesManager.getInstance().getBoolean("never_show_again");
    }

    public void setNeverShowAgain(Context context, boolean neverShowFlag) {
        PreferencesManager.initializeInstance(context);
        PreferencesManager.getInstance().setBoolean("never_show_again", neverShowFlag);
    }

    public int getRatingUIPosition() {
        return mRateAppConfiguration.getRatingUIPosition();
    }

    public void resetTimesAskedForRatingPerDay(Context context) {
        PreferencesManager.initializeInstance(context);
        // Setting the asked counter to 0 lifts the limit checked by isMaxNumberOfTimesReached.
        PreferencesManager.getInstance().setIntValue("number_of_times_rate_app_asked", 0);
    }

    public void setRateAppLater(boolean rateAppLater, Context context) {
        PreferencesManager.initializeInstance(context);
        PreferencesManager.getInstance().setBoolean("rate_app_later", rateAppLater);
    }

    public void trackRateAction(String category, String action, String label) {
        mRateAppView.trackRateAppAction(category, action, label);
    }

    public void resetNumberOfSearches(Context context) {
        PreferencesManager.initializeInstance(context);
        PreferencesManager.getInstance().setIntValue("number_of_searches_pref", 0);
    }

    private boolean numberOfSearchesToShowAgainReached() {
        // Strictly greater: with a show-again value of 3, the count must reach 4 before a
        // postponed prompt qualifies.
        return PreferencesManager.getInstance().getIntValue("number_of_searches_pref")
                > mRateAppConfiguration.getNumberOfSearchesToShowAgain();
    }

    private boolean isMaxNumberOfTimesReached() {
        return PreferencesManager.getInstance().getIntValue("number_of_times_rate_app_asked")
                >= mRateAppConfiguration.getMaxTimesPerDay();
    }

    private boolean isMinCriteriaSatisfied() {
        // All three minimums must hold together, and each comparison is inclusive.
        return PreferencesManager.getInstance().getIntValue("number_of_searches_pref") >= mRateAppConfiguration.getMinNumberOfSearches()
                && PreferencesManager.getInstance().getIntValue("favorites_added_pref") >= mRateAppConfiguration.getMinFavoritesAdded()
                && PreferencesManager.getInstance().getIntValue("days_app_opened_pref") >= mRateAppConfiguration.getMinDaysAppOpened();
    }

    private boolean rateAppLaterPressed() {
        return PreferencesManager.getInstance().getBoolean("rate_app_later");
    }

    private void updateLastOpenedTimeStamp() {
        PreferencesManager.getInstance().setLongValue("last_time_opened_time_stamp", Calendar.getInstance().getTimeInMillis());
    }
}

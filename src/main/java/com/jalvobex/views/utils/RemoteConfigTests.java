/*
 * Reads feature switches for A/B tests, each returning a Boolean for the caller to branch on. The
 * first three switches return null when their test name is not one of the tests configured in
 * RemoteConfigUtils, so callers can tell "not running" apart from "off". The map,
 * image-notification and current-clicks switches return false in that case instead. The remaining
 * switches ignore the context and return a fixed value.
 */
package com.jalvobex.views.utils;

import android.content.Context;

/**
 * Class to initialize or call the A/B tests
 */
public class RemoteConfigTests
{

    public static Boolean getNotificationsABTest(Context context)
    {
        // The test must be active before its value is read. Then compareTo("true") == 0 accepts
        // only the exact lowercase string, so "TRUE" or "1" reads as false.
        if (!RemoteConfigUtils.isABTestActive(context, "android_notifications_interval"))
            return null;
        else
            return RemoteConfigUtils.getRemoteConfigValue(context, "android_notifications_interval").compareTo("true") == 0;
    }

    public static Boolean getNewSearchesABTest(Context context)
    {
        if (!RemoteConfigUtils.isABTestActive(context, "android_new_searches"))
            return null;
        else
            return RemoteConfigUtils.getRemoteConfigValue(context, "android_new_searches").compareTo("true") == 0;
    }

    public static Boolean getFilteredSearchesABTest(Context context)
    {
        if (!RemoteConfigUtils.isABTestActive(context, "android_filtered_search"))
            return null;
        else
            return RemoteConfigUtils.getRemoteConfigValue(context, "android_filtered_search").compareTo("true") == 0;
    }

    public static Boolean getRecomendedListTest(Context context)
    {
        // Fixed to true without consulting remote config, so the context argument goes unused.
        return true;
    }

    public static Boolean getShowRecommendedTest(Context context)
    {
        return true;
    }

    public static Boolean getAutocompletePlaces(Context context)
    {
        return true;
    }

    public static Boolean getRecommendedScoreTest(Context context)
    {
        return true;
    }

    public static Boolean showServiceAdBannerTestAB(Context context)
    {
        return false;
    }

    public static Boolean getDetailedMapTest(Context context)
    {
        // Unlike the first three switches, an inactive test yields false here, so callers of this
        // method never receive null.
        if (!RemoteConfigUtils.isABTestActive(context, "android_detailed_map_menu"))
            return false;
        else
            return RemoteConfigUtils.getRemoteConfigValue(context, "android_detailed_map_menu").compareTo("true") == 0;
    }

    public static Boolean getImageNotificationTest(Context context)
    {
        if (!RemoteConfigUtils.isABTestActive(context, "android_show_image_notifications"))
            return false;
        else
            return RemoteConfigUtils.getRemoteConfigValue(context, "android_show_image_notifications").compareTo("true") == 0;
    }

    public static Boolean getCurrentClicksTest(Context context)
    {
        if (!RemoteConfigUtils.isABTestActive(context, "android_show_current_clicks"))
            return false;
        else
            return RemoteConfigUtils.getRemoteConfigValue(context, "android_show_current_clicks").compareTo("true") == 0;
    }

    public static Boolean getHideBannerPrediction(Context context)
    {
        return false;
    }

}

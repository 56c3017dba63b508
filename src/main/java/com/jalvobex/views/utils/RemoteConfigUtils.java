/*
 * Manages up to five A/B tests whose names come from string resources, and keeps each test's value
 * in three layers: a SingletonCommon in-memory slot, a PreferencesManager entry keyed by the test
 * name, and FirebaseRemoteConfig. initializeFirebaseRemoteConfig runs from an Activity and does
 * one of two things per test: it copies cached preference values into memory, or it starts an
 * asynchronous fetch whose callback fills preferences, memory and an analytics user property.
 * getRemoteConfigValue then reads memory, preferences and Firebase, in that order. Test names are
 * compared after a "prediction:" marker is removed, and that marker also flags tests that are
 * refetched on every initialization.
 */
package com.jalvobex.views.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jalvobex.domain.common.SingletonCommon;
import com.jalvobex.views.R;

//This class is in charge of A/B test management
public class RemoteConfigUtils
{

    //Initialize variables with the abtests stored
    public static void initializeFirebaseRemoteConfig(Activity act)
    {
        //Initialize all tests
        for (int c = 1; c <= 5; c = c + 1)
        {
            // getTestNumber returns -1 for an empty resource name, so a slot with no configured
            // test is skipped.
            if (RemoteConfigUtils.isABTestActive(act, RemoteConfigUtils.getABTestName(act, c)))
            {
                // Prediction tests are refetched on every call. Other tests reach Firebase only
                // while preferences hold nothing for them; otherwise the cached value is copied
                // into memory without a network call.
                if (RemoteConfigUtils.isPredictionTest(act, c) || RemoteConfigUtils.getRemoteConfigStringFromPrefs(act, c) == null)
                    fetchRemoteConfigFromFirebase(act, c);
                else
                    setTestValueInMemory(act, c);
            }
        }
    }

    public static boolean abValuesPending(Activity act)
    {
        // Returns true while any active test still lacks a preference value, for example before
        // the first fetch completes or after a fetch failed, because a failed fetch writes
        // nothing.
        for (int c = 1; c <= 5; c = c + 1)
        {
            if (RemoteConfigUtils.isABTestActive(act, RemoteConfigUtils.getABTestName(act, c)))
            {
                if (RemoteConfigUtils.getRemoteConfigStringFromPrefs(act, c) == null)
                    return true;
            }
        }
        return false;
    }




    // Set the new test on memory and store it on preferences
    public static void setRemoteConfigValue(Context context, int testNumber, String newTest)
    {
        // Memory is written first, then preferences, so the value applies in this process and also
        // survives restarts. Once a value is stored, initializeFirebaseRemoteConfig stops fetching
        // this test unless it is a prediction test.
        setValueOnVariable(testNumber, newTest);
        storeRemoteConfigValueOnPrefs(context, newTest, testNumber);
    }

    // Get the test value from memory, then from preferences, then from Firebase
    public static String getRemoteConfigValue(Context context, String testName)
    {
        // A name that is not configured maps to -1, for which getValueFromMemory returns null, so
        // the lookup falls through to preferences.
        int testNumber = getTestNumber(context, testName);
        if (getValueFromMemory(testNumber) != null)
            return getValueFromMemory(testNumber);
        else
        {
            // initializeInstance is called before getInstance here and in every other preferences
            // access in this class.
            PreferencesManager.initializeInstance(context);

            String remoteConfigValueOnPrefs = PreferencesManager.getInstance().getStringValue(RemoteConfigUtils
                    .getABTestName(context, testNumber));
            // Reaching Firebase means nothing is cached yet. getString then returns the activated
            // value or the XML default registered in fetchRemoteConfigFromFirebase.
            if (remoteConfigValueOnPrefs == null)
                return FirebaseRemoteConfig.getInstance().getString(RemoteConfigUtils.getABTestName(context, testNumber));
            else
            {
                return remoteConfigValueOnPrefs;
            }
        }
    }

    /**
     * Resolves slots 1 to 5 to their resource strings with any prediction marker removed; other
     * numbers leave the name empty. The result serves as the key for preferences, for Firebase
     * lookups and for isABTestActive.
     */
    public static String getABTestName(Context context, int testNumber)
    {
        String abTestString = "";

        if (testNumber == 1)
            abTestString = context.getResources().getString(R.string.remote_config_variable_name);
        else if (testNumber == 2)
            abTestString = context.getResources().getString(R.string.remote_config_variable_name_2);
        else if (testNumber == 3)
            abTestString = context.getResources().getString(R.string.remote_config_variable_name_3);
        else if (testNumber == 4)
            abTestString = context.getResources().getString(R.string.remote_config_variable_name_4);
        else if (testNumber == 5)
            abTestString = context.getResources().getString(R.string.remote_config_variable_name_5);

        return processTestName(abTestString);
    }

    /**
     * Reads the raw resource string, before processTestName, because the marker is what identifies
     * a prediction test. For example, "prediction:foo" gives true here, while getABTestName gives
     * "foo".
     */
    public static Boolean isPredictionTest(Context context, int testNumber)
    {
        String abTestString = "";

        if (testNumber == 1)
            abTestString = context.getResources().getString(R.string.remote_config_variable_name);
        else if (testNumber == 2)
            abTestString = context.getResources().getString(R.string.remote_config_variable_name_2);
        else if (testNumber == 3)
            abTestString = context.getResources().getString(R.string.remote_config_variable_name_3);
        else if (testNumber == 4)
            abTestString = context.getResources().getString(R.string.remote_config_variable_name_4);
        else if (testNumber == 5)
            abTestString = context.getResources().getString(R.string.remote_config_variable_name_5);

        return abTestString.contains("prediction:");
    }

    /**
     * Compares against the raw resource strings, prefix included, and returns 0 rather than -1
     * when nothing matches, so its result is not interchangeable with getTestNumber.
     */
    public static int getABTestNumber(Context context, String abTestString)
    {
        return abTestString.equals(context.getResources().getString(R.string.remote_config_variable_name)) ?
                1 : abTestString.equals(context.getResources().getString(R.string.remote_config_variable_name_2)) ?
                2 : abTestString.equals(context.getResources().getString(R.string.remote_config_variable_name_3)) ?
                3 : abTestString.equals(context.getResources().getString(R.string.remote_config_variable_name_4)) ?
                4 : abTestString.equals(context.getResources().getString(R.string.remote_config_variable_name_5)) ? 5 : 0;
    }

    public static boolean isABTestActive(Context context, String testName)
    {
        // Active means getTestNumber found a slot for the name.
        return getTestNumber(context, testName) == -1 ? false : true;
    }

    /**
     * Maps slots 1 to 5 to "AB_TEST_1" through "AB_TEST_5" and anything else to "AB_TEST_NONE".
     * None of these contain the prediction marker, so processTestName returns them unchanged.
     */
    private static String getFirerbaseAnalyticsABUserPropertyName(int testNumber)
    {
        String abTestString = "AB_TEST_NONE";

        if (testNumber == 1)
            abTestString = "AB_TEST_1";
        else if (testNumber == 2)
            abTestString = "AB_TEST_2";
        else if (testNumber == 3)
            abTestString = "AB_TEST_3";
        else if (testNumber == 4)
            abTestString = "AB_TEST_4";
        else if (testNumber == 5)
            abTestString = "AB_TEST_5";

        return processTestName(abTestString);
    }

    /**
     * String.valueOf on a String argument chooses the Object overload, so a null value is stored
     * as the text "null".
     */
    private static void storeRemoteConfigValueOnPrefs(Context context, String value, int testNumber)
    {
        PreferencesManager.initializeInstance(context);
        PreferencesManager.getInstance().setStringValue(RemoteConfigUtils.getABTestName(context, testNumber), String.valueOf(value));
    }

    public static int getTestNumber(Context context, String abTestString)
    {
        // Null or empty names return -1 before any resource is read.
        if (TextUtils.isEmpty(abTestString))
            return -1;

        // Names are tested in slot order and the first match wins, so if two resources resolve to
        // the same name, the lower slot is returned.
        if (abTestString.equals(RemoteConfigUtils.processTestName(context.getResources().getString(R.string.remote_config_variable_name))))
        {
            return 1;
        }
        else if (abTestString.equals(RemoteConfigUtils.processTestName(context.getResources().getString(R.string.remote_config_variable_name_2))))
        {
            return 2;
        }
        else if (abTestString.equals(RemoteConfigUtils.processTestName(context.getResources().getString(R.string.remote_config_variable_name_3))))
        {
            return 3;
        }
        else if (abTestString.equals(RemoteConfigUtils.processTestName(context.getResources().getString(R.string.remote_config_variable_name_4))))
        {
            return 4;
        }
        else if (abTestString.equals(RemoteConfigUtils.processTestName(context.getResources().getString(R.string.remote_config_variable_name_5))))
        {
            return 5;
        }
        return -1;
    }

    // Strips the "prediction:" prefix (11 characters) from the test name
    private static String processTestName(String abTestString)
    {
        // For example, "prediction:foo" becomes "foo"; names without the marker pass through
        // unchanged.
        return abTestString.contains("prediction:") ? abTestString.substring(11) : abTestString;
    }


    private static void fetchRemoteConfigFromFirebase(final Activity act, final int testNumber)
    {
        final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // The XML defaults are what getString returns for keys the fetch did not supply.
        firebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);
        // Values fetched less than 5184000 seconds (60 days) ago are served from the cache instead
        // of the network.
        long cacheExpiration = 5184000; // 2 months 5184000 seconds

        // Registering the listener with the Activity ties the callback to that Activity's
        // lifecycle. Each active slot that needs a fetch calls this method, so one initialization
        // can start several fetches.
        firebaseRemoteConfig.fetch(cacheExpiration).addOnCompleteListener(act, new OnCompleteListener<Void>()
        {
            @Override
            public void onComplete(@NonNull Task<Void> task)
            {
                // On failure nothing is written, so preferences stay empty and abValuesPending
                // keeps reporting true.
                if (task.isSuccessful())
                {
                    // activateFetched must come before the reads below; otherwise getString would
                    // still return the previously active values.
                    firebaseRemoteConfig.activateFetched();
                    saveRetrievedValue(firebaseRemoteConfig, act, testNumber);

                    // Record the test value as a user property
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(act.getApplicationContext());
                    // The user property pairs the slot label with the value this user received,
                    // for example AB_TEST_2 set to the fetched string of test 2.
                    mFirebaseAnalytics.setUserProperty(RemoteConfigUtils.getFirerbaseAnalyticsABUserPropertyName(testNumber), firebaseRemoteConfig.getString(RemoteConfigUtils.getABTestName(act, testNumber)));

                }
            }
        });

    }

    private static void saveRetrievedValue(FirebaseRemoteConfig firebaseRemoteConfig, Activity act, int testNumber)
    {
        // Preferences are written even when Firebase returned an empty string, but memory is
        // updated only for a non-empty value, which keeps the @NonNull contract of
        // setValueOnVariable.
        storeRemoteConfigValueOnPrefs(act, firebaseRemoteConfig, testNumber);
        if (!firebaseRemoteConfig.getString(getABTestName(act, testNumber)).equals(""))
            setValueOnVariable(testNumber, firebaseRemoteConfig.getString(getABTestName(act, testNumber)));
    }

    private static void setTestValueInMemory(Activity act, int testNumber)
    {
        // Called only after initializeFirebaseRemoteConfig has seen a non-null preference value
        // for this slot.
        setValueOnVariable(testNumber, getRemoteConfigStringFromPrefs(act, testNumber));
    }

    private static void setValueOnVariable(int testNumber, @NonNull String test)
    {
        // Numbers outside 1 to 5 fall through the switch and are ignored.
        switch (testNumber)
        {
            case 1:
                SingletonCommon.getInstance().setFirebaseRemoteConfig(test);
                break;
            case 2:
                SingletonCommon.getInstance().setFirebaseRemoteConfig2(test);
                break;
            case 3:
                SingletonCommon.getInstance().setFirebaseRemoteConfig3(test);
                break;
            case 4:
                SingletonCommon.getInstance().setFirebaseRemoteConfig4(test);
                break;
            case 5:
                SingletonCommon.getInstance().setFirebaseRemoteConfig5(test);
                break;
        }
    }

    private static String getValueFromMemory(int testNumber)
    {
        // Returns null for numbers outside 1 to 5, including the -1 from getTestNumber, which
        // makes getRemoteConfigValue fall back to preferences.
        switch (testNumber)
        {
            case 1:
                return SingletonCommon.getInstance().getFirebaseRemoteConfigValue();
            case 2:
                return SingletonCommon.getInstance().getFirebaseRemoteConfigValue2();
            case 3:
                return SingletonCommon.getInstance().getFirebaseRemoteConfigValue3();
            case 4:
                return SingletonCommon.getInstance().getFirebaseRemoteConfigValue4();
            case 5:
                return SingletonCommon.getInstance().getFirebaseRemoteConfigValue5();
            default:
                return null;
        }
    }

    private static String getRemoteConfigStringFromPrefs(Context context, int testNumber)
    {
        PreferencesManager.initializeInstance(context);
        // Keyed by the processed test name, the same key that both storeRemoteConfigValueOnPrefs
        // overloads write.
        return PreferencesManager.getInstance().getStringValue(RemoteConfigUtils.getABTestName(context, testNumber));
    }

    /**
     * Copies the current Firebase value, read after activation, into preferences under the same
     * key it is later read from.
     */
    private static void storeRemoteConfigValueOnPrefs(Context context, FirebaseRemoteConfig firebaseRemoteConfig, int testNumber)
    {
        PreferencesManager.initializeInstance(context);
        PreferencesManager.getInstance().setStringValue(RemoteConfigUtils.getABTestName(context, testNumber), firebaseRemoteConfig.getString(getABTestName(context, testNumber)));
    }
}

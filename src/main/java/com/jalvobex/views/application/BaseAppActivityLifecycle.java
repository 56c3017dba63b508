package com.jalvobex.views.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows the activities of the application to know whether it is in the foreground and which
 * activity is on top.
 */
public class BaseAppActivityLifecycle implements Application.ActivityLifecycleCallbacks {

    private static BaseAppActivityLifecycle sInstance;

    private int mStartedActivities;
    private Activity mCurrentActivity;

    private BaseAppActivityLifecycle() {
    }

    /**
     * Registers the callbacks once per process.
     */
    public static synchronized void init(Application application) {
        if (sInstance == null) {
            sInstance = new BaseAppActivityLifecycle();
            application.registerActivityLifecycleCallbacks(sInstance);
        }
    }

    public static boolean isApplicationInForeground() {
        return sInstance != null && sInstance.mStartedActivities > 0;
    }

    /**
     * The resumed activity, or null while none is.
     */
    public static Activity getCurrentActivity() {
        return sInstance != null ? sInstance.mCurrentActivity : null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedActivities++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mCurrentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (mCurrentActivity == activity) {
            mCurrentActivity = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mStartedActivities--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

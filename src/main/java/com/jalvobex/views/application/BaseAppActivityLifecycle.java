/*
 * Registers one instance of itself with the application through init. Every callback is empty, so
 * the registration does not change how activities run.
 */
package com.jalvobex.views.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The application's activity lifecycle callbacks, registered once per process.
 */
public class BaseAppActivityLifecycle implements Application.ActivityLifecycleCallbacks {

    private static BaseAppActivityLifecycle sInstance;

    /**
     * Private, so init is the only place where the instance is created.
     */
    private BaseAppActivityLifecycle() {
    }

    /**
     * Registers the callbacks once per process.
     */
    public static synchronized void init(Application application) {
        // init is synchronized and checks the static instance, so repeated calls register nothing
        // more, even from several threads or with a different Application.
        if (sInstance == null) {
            sInstance = new BaseAppActivityLifecycle();
            application.registerActivityLifecycleCallbacks(sInstance);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

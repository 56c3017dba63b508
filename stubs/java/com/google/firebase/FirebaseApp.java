// Stand-in for Firebase core (not served): a named app holding the application context and options.
package com.google.firebase;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A Firebase app created with {@code initializeApp}. The other Firebase stand-ins read the
 * application context from the apps created here.
 */
public class FirebaseApp {

    public static final String DEFAULT_APP_NAME = "[DEFAULT]";

    private static final Map<String, FirebaseApp> sApps = new LinkedHashMap<>();

    private final Context mApplicationContext;
    private final FirebaseOptions mOptions;
    private final String mName;

    private FirebaseApp(Context context, FirebaseOptions options, String name) {
        mApplicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mOptions = options;
        mName = name;
    }

    public static FirebaseApp initializeApp(Context context, FirebaseOptions options) {
        return initializeApp(context, options, DEFAULT_APP_NAME);
    }

    /**
     * Creates the app with this name, or returns the one already created under it.
     */
    public static FirebaseApp initializeApp(Context context, FirebaseOptions options, String name) {
        // A name already in use returns the existing app here and drops the new options; Firebase
        // throws IllegalStateException instead.
        synchronized (sApps) {
            FirebaseApp app = sApps.get(name);
            if (app == null) {
                app = new FirebaseApp(context, options, name);
                sApps.put(name, app);
            }
            return app;
        }
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }

    /**
     * The context of the default app, else of the first app created; null when none was created.
     */
    public static Context getAnyApplicationContext() {
        synchronized (sApps) {
            FirebaseApp app = sApps.get(DEFAULT_APP_NAME);
            if (app == null && !sApps.isEmpty()) {
                app = sApps.values().iterator().next();
            }
            return app != null ? app.mApplicationContext : null;
        }
    }
}

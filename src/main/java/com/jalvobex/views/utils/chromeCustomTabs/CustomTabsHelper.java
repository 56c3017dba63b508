/*
 * Asks the package manager which apps open a web address, keeps those that also offer the Custom
 * Tabs connection service, and prefers the system's default handler among them. Each call queries
 * the package manager afresh; nothing is cached.
 */
package com.jalvobex.views.utils.chromeCustomTabs;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.customtabs.CustomTabsService;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the browser that can show Custom Tabs.
 */
public class CustomTabsHelper {

    /**
     * Any web address serves to ask which apps open web pages.
     */
    private static final String PROBE_URL = "http://www.example.com";

    private CustomTabsHelper() {
    }

    /**
     * Package of the browser to open Custom Tabs with: the default browser when it supports them,
     * otherwise the first installed browser that does. Null when none does.
     */
    public static String getPackageNameToUse(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(PROBE_URL));

        // When no default browser is set, this can resolve to the system chooser, whose package
        // offers no Custom Tabs service, so the check further down passes over it.
        ResolveInfo defaultHandler = packageManager.resolveActivity(viewIntent, 0);
        String defaultPackage = defaultHandler != null && defaultHandler.activityInfo != null
                ? defaultHandler.activityInfo.packageName : null;

        List<String> supportingPackages = new ArrayList<>();
        List<ResolveInfo> handlers = packageManager.queryIntentActivities(viewIntent, 0);
        if (handlers != null) {
            for (ResolveInfo handler : handlers) {
                if (handler.activityInfo == null) {
                    continue;
                }
                // A fresh service intent for each handler, limited to that package, asks whether
                // it offers the Custom Tabs service.
                Intent serviceIntent = new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
                serviceIntent.setPackage(handler.activityInfo.packageName);
                if (packageManager.resolveService(serviceIntent, 0) != null) {
                    supportingPackages.add(handler.activityInfo.packageName);
                }
            }
        }

        if (supportingPackages.isEmpty()) {
            return null;
        }
        // E.g. a default handler A without support, and installed browsers B and C with it: A is
        // not in the list, so B is returned.
        if (defaultPackage != null && supportingPackages.contains(defaultPackage)) {
            return defaultPackage;
        }
        // Takes the first supporting package in the order queryIntentActivities returned.
        return supportingPackages.get(0);
    }
}

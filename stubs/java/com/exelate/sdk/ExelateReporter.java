// Stand-in for the eXelate reporting SDK (not served): takes the reports and sends nothing.
package com.exelate.sdk;

import android.content.Context;

import java.util.Map;

public class ExelateReporter {

    public static void report(Context context, Map<String, String> data, Object listener) {
    }
}

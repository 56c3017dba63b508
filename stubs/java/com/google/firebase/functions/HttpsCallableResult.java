// Stand-in for Firebase Functions (not served): the data a callable answered.
package com.google.firebase.functions;

/**
 * The result of a callable function.
 */
public class HttpsCallableResult {

    private final Object mData;

    HttpsCallableResult(Object data) {
        mData = data;
    }

    public Object getData() {
        return mData;
    }
}

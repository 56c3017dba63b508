// Stand-in for Firebase Functions (not served): the failure of a callable function.
package com.google.firebase.functions;

import com.google.firebase.FirebaseException;

/**
 * A failed call, with a code and optional details.
 */
public class FirebaseFunctionsException extends FirebaseException {

    /**
     * Only three codes here; Firebase's Code has seventeen, OK through UNAUTHENTICATED.
     */
    public enum Code {
        NOT_FOUND,
        INTERNAL,
        UNAVAILABLE
    }

    private final Code mCode;
    private final Object mDetails;

    FirebaseFunctionsException(String message, Code code, Object details, Throwable cause) {
        super(message != null ? message : code.name(), cause);
        mCode = code;
        mDetails = details;
    }

    public Code getCode() {
        return mCode;
    }

    public Object getDetails() {
        return mDetails;
    }
}

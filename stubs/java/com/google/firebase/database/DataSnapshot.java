// Stand-in for Firebase Realtime Database (not served): a read-only copy of the data at a location.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.List;

/**
 * The value of one location and its children, in query order.
 */
public class DataSnapshot {

    private static final Gson sGson = new Gson();

    private final String mKey;
    private final JsonElement mValue;
    private final List<DataSnapshot> mChildren;

    DataSnapshot(String key, JsonElement value, List<DataSnapshot> children) {
        mKey = key;
        mValue = value;
        mChildren = children;
    }

    public String getKey() {
        return mKey;
    }

    public Iterable<DataSnapshot> getChildren() {
        return mChildren;
    }

    /**
     * The value mapped onto the class by field names; null when there is no value.
     */
    public <T> T getValue(Class<T> valueType) {
        if (mValue == null || mValue.isJsonNull()) {
            return null;
        }
        // Gson fills fields directly, private ones too, and ignores setters; Firebase uses public
        // fields and setters.
        return sGson.fromJson(mValue, valueType);
    }
}

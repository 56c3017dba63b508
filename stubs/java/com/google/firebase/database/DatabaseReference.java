// Stand-in for Firebase Realtime Database (not served): a location in the in-memory tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Map;

/**
 * A location ("a/b/c") in the database. Writes replace the value at the location.
 */
public class DatabaseReference extends Query {

    private static final Gson sGson = new Gson();

    DatabaseReference(JsonObject root, String[] path) {
        super(root, path);
    }

    /**
     * The location below this one; the path may have several segments separated by "/".
     */
    public DatabaseReference child(String pathString) {
        // Segments are not checked here; Firebase throws DatabaseException for paths containing
        // '.', '#', '$', '[' or ']'.
        String[] segments = pathString.split("/");
        String[] path = Arrays.copyOf(mPath, mPath.length + segments.length);
        System.arraycopy(segments, 0, path, mPath.length, segments.length);
        return new DatabaseReference(mRoot, path);
    }

    /**
     * Stores the value (its fields by name, as JSON) at this location; null removes it.
     */
    public Task<Void> setValue(Object value) {
        JsonElement element = value == null ? null : sGson.toJsonTree(value);
        synchronized (mRoot) {
            if (mPath.length == 0) {
                for (String key : mRoot.keySet().toArray(new String[0])) {
                    mRoot.remove(key);
                }
                if (element != null && element.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                        mRoot.add(entry.getKey(), entry.getValue());
                    }
                }
                return Tasks.forResult(null);
            }
            JsonObject parent = mRoot;
            for (int i = 0; i < mPath.length - 1; i++) {
                JsonElement next = parent.get(mPath[i]);
                if (next == null || !next.isJsonObject()) {
                    if (element == null) {
                        return Tasks.forResult(null);
                    }
                    next = new JsonObject();
                    parent.add(mPath[i], next);
                }
                parent = next.getAsJsonObject();
            }
            if (element == null) {
                parent.remove(mPath[mPath.length - 1]);
            } else {
                parent.add(mPath[mPath.length - 1], element);
            }
        }
        // The task is already complete; Firebase's task completes only once the server accepts the
        // write.
        return Tasks.forResult(null);
    }
}

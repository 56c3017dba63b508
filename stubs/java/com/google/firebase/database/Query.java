// Stand-in for Firebase Realtime Database (not served): ordered, filtered reads of the in-memory tree.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * A read of the children of one location: ordered by key, or by the value of a child
 * ({@link #orderByChild}); then kept between {@link #startAt} and {@link #endAt} or equal to
 * {@link #equalTo}; then cut to the last {@link #limitToLast} ones. Values order as Firebase
 * does: missing, booleans, numbers, strings, objects.
 */
public class Query {

    final JsonObject mRoot;
    final String[] mPath;
    private final String mOrderByChild;
    private final JsonPrimitive mStartAt;
    private final JsonPrimitive mEndAt;
    private final JsonPrimitive mEqualTo;
    private final Integer mLimitToLast;

    Query(JsonObject root, String[] path) {
        this(root, path, null, null, null, null, null);
    }

    private Query(JsonObject root, String[] path, String orderByChild, JsonPrimitive startAt,
                  JsonPrimitive endAt, JsonPrimitive equalTo, Integer limitToLast) {
        mRoot = root;
        mPath = path;
        mOrderByChild = orderByChild;
        mStartAt = startAt;
        mEndAt = endAt;
        mEqualTo = equalTo;
        mLimitToLast = limitToLast;
    }

    /**
     * A second call replaces the first here; Firebase throws IllegalArgumentException.
     */
    public Query orderByChild(String path) {
        return new Query(mRoot, mPath, path, mStartAt, mEndAt, mEqualTo, mLimitToLast);
    }

    public Query startAt(double value) {
        return new Query(mRoot, mPath, mOrderByChild, new JsonPrimitive(value), mEndAt, mEqualTo, mLimitToLast);
    }

    public Query endAt(double value) {
        return new Query(mRoot, mPath, mOrderByChild, mStartAt, new JsonPrimitive(value), mEqualTo, mLimitToLast);
    }

    /**
     * Here equalTo is one more filter next to startAt and endAt; Firebase throws
     * IllegalArgumentException when a start or end is already set.
     */
    public Query equalTo(String value) {
        return new Query(mRoot, mPath, mOrderByChild, mStartAt, mEndAt, new JsonPrimitive(value), mLimitToLast);
    }

    /**
     * A limit of 0 keeps no children here; Firebase throws IllegalArgumentException for a limit of
     * 0 or less.
     */
    public Query limitToLast(int limit) {
        return new Query(mRoot, mPath, mOrderByChild, mStartAt, mEndAt, mEqualTo, limit);
    }

    /**
     * Answers once, on the main thread, with the data as it is now.
     */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final DataSnapshot snapshot;
        synchronized (mRoot) {
            snapshot = readSnapshot();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    String getKey() {
        return mPath.length == 0 ? null : mPath[mPath.length - 1];
    }

    JsonElement findNode() {
        JsonElement node = mRoot;
        for (String segment : mPath) {
            if (node == null || !node.isJsonObject()) {
                return null;
            }
            node = node.getAsJsonObject().get(segment);
        }
        return node;
    }

    private DataSnapshot readSnapshot() {
        JsonElement node = findNode();
        if (node == null || !node.isJsonObject()) {
            return new DataSnapshot(getKey(), node == null ? null : node.deepCopy(), new ArrayList<DataSnapshot>());
        }
        List<Map.Entry<String, JsonElement>> entries = new ArrayList<>(node.getAsJsonObject().entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<String, JsonElement>>() {
            @Override
            public int compare(Map.Entry<String, JsonElement> a, Map.Entry<String, JsonElement> b) {
                int byValue = mOrderByChild == null ? 0 : compareValues(orderValue(a.getValue()), orderValue(b.getValue()));
                // Keys compare as plain strings, so "10" sorts before "9"; Firebase puts keys that
                // are 32-bit integers first, in numeric order.
                return byValue != 0 ? byValue : a.getKey().compareTo(b.getKey());
            }
        });

        List<Map.Entry<String, JsonElement>> kept = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : entries) {
            // With no orderByChild the bounds are checked against the key, a string, which ranks
            // above every number: startAt keeps every child and endAt none; Firebase checks
            // priorities instead.
            JsonElement value = mOrderByChild == null ? new JsonPrimitive(entry.getKey()) : orderValue(entry.getValue());
            if ((mStartAt == null || compareValues(value, mStartAt) >= 0)
                    && (mEndAt == null || compareValues(value, mEndAt) <= 0)
                    && (mEqualTo == null || compareValues(value, mEqualTo) == 0)) {
                kept.add(entry);
            }
        }
        if (mLimitToLast != null && kept.size() > mLimitToLast) {
            kept = kept.subList(kept.size() - mLimitToLast, kept.size());
        }

        JsonObject value = new JsonObject();
        List<DataSnapshot> children = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : kept) {
            value.add(entry.getKey(), entry.getValue().deepCopy());
            children.add(snapshotOf(entry.getKey(), entry.getValue()));
        }
        return new DataSnapshot(getKey(), value, children);
    }

    private static DataSnapshot snapshotOf(String key, JsonElement node) {
        List<DataSnapshot> children = new ArrayList<>();
        if (node.isJsonObject()) {
            List<String> keys = new ArrayList<>(node.getAsJsonObject().keySet());
            Collections.sort(keys);
            for (String childKey : keys) {
                children.add(snapshotOf(childKey, node.getAsJsonObject().get(childKey)));
            }
        }
        return new DataSnapshot(key, node.deepCopy(), children);
    }

    private JsonElement orderValue(JsonElement child) {
        JsonElement value = child;
        for (String segment : mOrderByChild.split("/")) {
            if (value == null || !value.isJsonObject()) {
                return null;
            }
            value = value.getAsJsonObject().get(segment);
        }
        return value;
    }

    private static int rank(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return 0;
        }
        if (value.isJsonPrimitive()) {
            JsonPrimitive primitive = value.getAsJsonPrimitive();
            return primitive.isBoolean() ? 1 : primitive.isNumber() ? 2 : 3;
        }
        return 4;
    }

    private static int compareValues(JsonElement a, JsonElement b) {
        int rankA = rank(a);
        int rankB = rank(b);
        if (rankA != rankB) {
            return rankA < rankB ? -1 : 1;
        }
        switch (rankA) {
            case 1:
                return Boolean.compare(a.getAsBoolean(), b.getAsBoolean());
            case 2:
                return Double.compare(a.getAsDouble(), b.getAsDouble());
            case 3:
                return a.getAsString().compareTo(b.getAsString());
            default:
                return 0;
        }
    }
}

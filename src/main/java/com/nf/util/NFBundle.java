/*
 * Pools event parameter maps: create takes a recycled bundle off a shared stack or makes a new
 * one, put fills its ordered map, toBundle turns it into an Android Bundle, and recycle empties it
 * and returns it to the stack.
 */
package com.nf.util;

import android.os.Bundle;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Pooled key/value parameters of an event. autoRecycle lets NFNotification recycle the bundle
 * once its handler has run.
 */
public class NFBundle {
    /**
     * All threads share this stack through synchronized blocks; push and poll both work at the
     * head, so the most recently recycled bundle is reused first.
     */
    private static final ArrayDeque<NFBundle> pool = new ArrayDeque<>();

    private final Map<String, Object> mValues = new LinkedHashMap<>();
    public String eventName;
    public boolean autoRecycle;

    public static NFBundle create() {
        synchronized (pool) {
            NFBundle bundle = pool.poll();
            return bundle != null ? bundle : new NFBundle();
        }
    }

    public static NFBundle create(String key, Object value) {
        return create().put(key, value);
    }

    public NFBundle put(String key, Object value) {
        mValues.put(key, value);
        return this;
    }

    /**
     * Numbers and booleans keep their type; everything else goes in as text.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> e : mValues.entrySet()) {
            Object v = e.getValue();
            if (v instanceof Integer) {
                bundle.putInt(e.getKey(), (Integer) v);
            } else if (v instanceof Long) {
                bundle.putLong(e.getKey(), (Long) v);
            } else if (v instanceof Double) {
                bundle.putDouble(e.getKey(), (Double) v);
            } else if (v instanceof Boolean) {
                bundle.putBoolean(e.getKey(), (Boolean) v);
            } else {
                // Any other type, including Float or Short, becomes text: 1.5f goes in as "1.5",
                // and a null value as "null".
                bundle.putString(e.getKey(), String.valueOf(v));
            }
        }
        return bundle;
    }

    public void recycle() {
        mValues.clear();
        eventName = null;
        autoRecycle = false;
        synchronized (pool) {
            // A second recycle of the same bundle does not put it on the stack twice; after
            // recycle the caller must drop it, since create may hand it to someone else.
            if (!pool.contains(this)) {
                pool.push(this);
            }
        }
    }

    @Override
    public String toString() {
        return mValues.toString();
    }
}

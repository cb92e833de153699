// Stand-in for the mall SDK: see README.
package com.mockuai.lib.foundation.storage;

import java.util.HashMap;
import java.util.Map;

/** The app's key-value store, kept in memory. */
public class MKStorage {

    private static final Map<String, String> values = new HashMap<>();

    public static String getStringValue(String key, String defaultValue) {
        return values.getOrDefault(key, defaultValue);
    }

    public static void setStringValue(String key, String value) {
        values.put(key, value);
    }

    public static void setBooleanValue(String key, boolean value) {
        values.put(key, String.valueOf(value));
    }
}

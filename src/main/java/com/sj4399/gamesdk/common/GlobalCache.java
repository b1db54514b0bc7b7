/*
 * Process-wide key-value store; every get and put goes through one synchronized map, and a missing
 * key returns null.
 */
package com.sj4399.gamesdk.common;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class GlobalCache {
    private static final Map<String, Object> cache = Collections.synchronizedMap(new HashMap<String, Object>());

    public static Object get(String key) {
        return cache.get(key);
    }

    public static void put(String key, Object value) {
        cache.put(key, value);
    }

}

/* Stand-in for React Native: the members this project calls. */
package com.facebook.react.bridge;

import java.util.HashMap;

public class ReadableNativeMap implements ReadableMap {
    protected final HashMap<String, Object> map = new HashMap<>();

    public HashMap<String, Object> toHashMap() {
        // Only one level is copied, so a nested map stays a map object, while React Native
        // converts nested maps to HashMaps.
        return new HashMap<>(map);
    }

    @Override
    public String toString() {
        return map.toString();
    }
}

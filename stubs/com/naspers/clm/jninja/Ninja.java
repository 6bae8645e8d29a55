// Stand-in for the Ninja analytics SDK (shrunk names kept as the app calls them): it records the
// values and events the app sends, for tests to read, and sends nothing.
package com.naspers.clm.jninja;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Ninja {

    public static Object config;
    public static final Map<String, String> values = new LinkedHashMap<>();
    public static final List<String> events = new ArrayList<>();

    /** Starts tracking with the app's configuration. */
    public static void a(Object appConfig) {
        config = appConfig;
    }

    /** Sets a value sent with the next events. */
    public static void b(String key, String value) {
        values.put(key, value);
    }

    /** Sends an event. */
    public static void b(String event) {
        events.add(event);
    }
}

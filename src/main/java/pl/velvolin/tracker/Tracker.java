package pl.velvolin.tracker;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's tracking layer. It keeps the parameters sent with every hit.
 */
public class Tracker {

    public static final Map<String, String> params = new LinkedHashMap<>();

    public static final Map<String, String> customParams = new LinkedHashMap<>();
    public static String userId;
    /**
     * The events sent, in order.
     */
    public static final List<String> events = new ArrayList<>();

    public static void setParam(Context context, String key, String value) {
        params.put(key, value);
    }

    public static void setCustomParam(Context context, String key, String value) {
        customParams.put(key, value);
    }

    public static void setUserId(Context context, String id) {
        userId = id;
    }

    public static void trackEvent(Context context, String event) {
        events.add(event);
    }
}

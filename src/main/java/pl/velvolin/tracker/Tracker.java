/*
 * Records tracking in static, process-wide state: shared parameters, custom parameters and a user
 * id, plus a list holding one text line per hit. Each method ignores its Context and only stores a
 * value or appends a line. LinkedHashMap keeps keys in first-put order, and putting a key again
 * replaces its value in place.
 */
package pl.velvolin.tracker;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pl.velvolin.data.net.responses.PaidPackage;

/**
 * The app's tracking layer. It keeps the parameters sent with every hit.
 */
public class Tracker {

    public static final Map<String, String> params = new LinkedHashMap<>();

    public static final Map<String, String> customParams = new LinkedHashMap<>();
    public static String userId;

    /** What was sent, one line a hit ("event name k=v", "page name/sub k=v", "timed_start name"). */
    public static final List<String> sent = new ArrayList<>();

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
        sent.add("event " + event);
    }

    public static void trackEvent(Context context, String event, String key, String value) {
        sent.add("event " + event + " " + key + "=" + value);
    }

    public static void trackPage(Context context, String page, String subPage, Map<String, String> pageParams) {
        // pageParams must not be null, and its toString form is appended. Example: page listing,
        // sub page cars and params {a=1} give "page listing/cars {a=1}"; no sub page with empty
        // params gives "page listing".
        sent.add("page " + page + (subPage != null ? "/" + subPage : "") + (pageParams.isEmpty() ? "" : " " + pageParams));
    }

    public static void startTimedEvent(Context context, String event) {
        sent.add("timed_start " + event);
    }

    public static void endTimedEvent(Context context, String event) {
        sent.add("timed_end " + event);
    }

    public static void trackPackage(Context context, PaidPackage pack) {
        sent.add("package " + pack.type + " " + PaidPackage.KEY_PACKAGE_ID + "=" + pack.id);
    }
}

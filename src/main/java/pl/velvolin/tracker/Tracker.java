package pl.velvolin.tracker;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's tracking layer. It keeps the parameters sent with every hit.
 */
public class Tracker {

    public static final Map<String, String> params = new LinkedHashMap<>();

    public static void setParam(Context context, String key, String value) {
        params.put(key, value);
    }
}

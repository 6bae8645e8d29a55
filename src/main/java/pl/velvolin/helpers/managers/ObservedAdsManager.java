/*
 * Holds observed ad ids in memory and in Preferences as a comma-joined string; init loads them and
 * setObservedAdsIds replaces and saves them, so init must come first.
 */
package pl.velvolin.helpers.managers;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.velvolin.helpers.Preferences;

/**
 * Ids of the ads the user observes, as the server last reported them.
 */
public class ObservedAdsManager {

    private static Context context;
    private static List<String> observedAdsIds = new ArrayList<>();

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        String stored = Preferences.get(context, "observed_ads_ids", "");
        // The empty check matters because "".split(",") gives [""], not an empty list; "1,2" gives
        // [1, 2].
        observedAdsIds = TextUtils.isEmpty(stored) ? new ArrayList<String>()
                : new ArrayList<>(Arrays.asList(stored.split(",")));
    }

    public static void setObservedAdsIds(List<String> ids) {
        // A null list is stored as empty, and the copy keeps later changes to the caller's list
        // out.
        observedAdsIds = ids == null ? new ArrayList<String>() : new ArrayList<>(ids);
        Preferences.put(context, "observed_ads_ids", TextUtils.join(",", observedAdsIds));
    }
}

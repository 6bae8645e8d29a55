/*
 * Holds one page view's name, sub page and parameters, and sends them through the static Tracker
 * on track(), which can be called more than once.
 */
package pl.velvolin.tracker.trackers;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import pl.velvolin.tracker.Tracker;

/**
 * One page view: the page name, an optional sub page and extra parameters.
 */
public class TrackPage {

    private final String page;
    private String subPage;
    /**
     * Keeps insertion order; setParams() adds and overwrites keys but never removes earlier ones.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public TrackPage(String page, String subPage) {
        this.page = page;
        this.subPage = subPage;
    }

    public void setSubPage(String subPage) {
        this.subPage = subPage;
    }

    public void setParams(HashMap<String, String> params) {
        this.params.putAll(params);
    }

    public void track(Context context) {
        Tracker.trackPage(context, page, subPage, params);
    }
}

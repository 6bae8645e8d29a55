/*
 * Collects category codes by level in a TreeMap, which keeps them sorted by level; setting a level
 * again replaces its code.
 */
package pl.velvolin.tracker.trackers;

import java.util.TreeMap;

/**
 * A Google Analytics hit being built; the category levels go out as custom dimensions.
 */
public class GaTracker {

    public final TreeMap<Integer, String> categoryLevels = new TreeMap<>();

    public void setCategoryLevel(int level, String code) {
        categoryLevels.put(level, code);
    }
}

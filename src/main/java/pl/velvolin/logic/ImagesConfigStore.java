/*
 * Keeps the settings in memory only, so get returns null before the first save and again after the
 * process restarts.
 */
package pl.velvolin.logic;

import pl.velvolin.data.config.ImagesConfig;

/**
 * Where ad photos are loaded from, as the server last reported it.
 */
public class ImagesConfigStore {

    private static ImagesConfig imagesConfig;

    public static void save(ImagesConfig config) {
        imagesConfig = config;
    }

    public static ImagesConfig get() {
        return imagesConfig;
    }
}

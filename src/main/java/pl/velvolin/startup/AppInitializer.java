package pl.velvolin.startup;

import pl.velvolin.application.TablicaApplication;

/**
 * One-off work at the app's start.
 */
public class AppInitializer {

    public static void init(TablicaApplication application) {
    }
}

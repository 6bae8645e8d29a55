/*
 * Shares one backend replacement across all test classes in the JVM.
 */
package pl.velvolin;

import backend.BackendServer;

/**
 * Starts the backend replacement once on loopback and points the app's server settings at it;
 * call it before the app is created (a @BeforeClass does).
 */
public class TestBackend {

    private static BackendServer server;

    public static synchronized BackendServer start() {
        if (server == null) {
            // 0 is passed as the port, and the address actually used is read back from baseUrl().
            server = BackendServer.start(0);
            System.setProperty("backend.url", server.baseUrl());
            System.setProperty("countries.url", server.baseUrl() + "countries-config.json");
        }
        return server;
    }
}

/*
 * Lazy single instance of the request helper: created on the first getInstance call and returned
 * unchanged afterwards.
 */
package pl.norravia.cee.application;

import pl.velvolin.requests.RequestHelper;

public class OlxceeRequestHelper extends RequestHelper {

    private static OlxceeRequestHelper instance;

    public static OlxceeRequestHelper getInstance() {
        if (instance == null) {
            instance = new OlxceeRequestHelper();
        }
        return instance;
    }
}

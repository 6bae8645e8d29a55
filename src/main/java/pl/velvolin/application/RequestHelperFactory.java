/*
 * Builds a fresh RequestHelper on each call to create; no instance is kept or shared between
 * callers.
 */
package pl.velvolin.application;

import pl.velvolin.requests.RequestHelper;

public class RequestHelperFactory {

    public static RequestHelper create() {
        return new RequestHelper();
    }
}

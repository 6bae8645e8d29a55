/*
 * The three calls return the server's response object: one adds a search by its parameters, the
 * others remove one by id or by parameters.
 */
package pl.velvolin.logic.data.api;

import java.util.Map;

import pl.velvolin.data.net.responses.ObservedSearchesResponse;

/**
 * The observed-searches calls of the server.
 */
public interface ObservedSearchesRepository {

    ObservedSearchesResponse addObservedSearch(Map<String, String> params);

    ObservedSearchesResponse removeObservedSearchOfId(String id);

    ObservedSearchesResponse removeObservedSearch(Map<String, String> params);
}

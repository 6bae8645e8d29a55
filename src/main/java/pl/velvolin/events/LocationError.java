/*
 * Holds one error text, set at construction and never changed.
 */
package pl.velvolin.events;

/**
 * No city could be found for the user's position.
 */
public class LocationError {

    public final String message;

    public LocationError(String message) {
        this.message = message;
    }
}

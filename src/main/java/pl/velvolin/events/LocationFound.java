package pl.velvolin.events;

/**
 * The cities near the user's position are stored in CategoryTreeStore.getLocations().
 */
public class LocationFound {
}

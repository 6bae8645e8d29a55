package pl.velvolin.activities;

/**
 * Posted on the default EventBus when the shown ad changed on the server and must be reloaded.
 */
public class AdRefreshEvent {
}

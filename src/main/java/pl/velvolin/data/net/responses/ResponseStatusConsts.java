package pl.velvolin.data.net.responses;

/**
 * Marker for the response status constants; ResponseStatus implements it.
 */
public interface ResponseStatusConsts {
}

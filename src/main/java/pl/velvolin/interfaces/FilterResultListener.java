/*
 * Each callback reports one load attempt, and the failure callback gets the error as text.
 */
package pl.velvolin.interfaces;

/**
 * Told when the parameter definitions are loaded or failed to load.
 */
public interface FilterResultListener {

    void onParametersLoaded();

    void onParametersError(String error);
}

package pl.norravia.cee.application;

import pl.velvolin.datasource.AdDataSource;

/**
 * The router with this app's own screens.
 */
public class OlxceeDataSource extends AdDataSource {
}

package pl.velvolin.datasource;

/**
 * The app's router: every screen is opened through it.
 */
public class AdDataSource {
}

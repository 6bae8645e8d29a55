package pl.norravia.android.util;

/**
 * The same helpers under the other name some callers use.
 */
public class ViewUtil extends ViewUtils {
}

package pl.norravia.android.util;

/**
 * The same helper under the other name some callers use.
 */
public class AsyncTaskHelper extends AsyncTaskUtils {
}

/*
 * Starts a task on the shared thread pool, so tasks run in parallel instead of one after another.
 */
package pl.norravia.android.util;

import android.os.AsyncTask;

/**
 * Runs tasks side by side on the pool executor.
 */
public class AsyncTaskUtils {

    @SafeVarargs
    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}

/*
 * Wraps either a loader's data or its exception. Each constructor leaves the other field null, so
 * a non-null exception marks a failure.
 */
package pl.norravia.android.loader.results;

/**
 * What a loader delivers: its data, or the exception that stopped it.
 */
public class LoadResult<T> {
    private final T data;
    private final Exception exception;

    public LoadResult(T data) {
        this.data = data;
        this.exception = null;
    }

    public LoadResult(Exception exception) {
        this.data = null;
        this.exception = exception;
    }

    public T getData() {
        return data;
    }

    public Exception getException() {
        return exception;
    }
}

package pl.norravia.android.loaders.result;

/**
 * The outcome of a background call: its result or the exception it ended with.
 */
public class ResultHolder<T> {

    public T result;
    public Exception exception;
}

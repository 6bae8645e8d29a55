/*
 * A mutable pair of outcome and thrown error, both null until set.
 */
package pl.norravia.android.loaders.result;

/**
 * A result and the exception met while getting it, filled in by the code that does the work.
 */
public class ResultHolder<T> {
    public T result;
    public Throwable exception;
}

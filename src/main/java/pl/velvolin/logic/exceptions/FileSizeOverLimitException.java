/*
 * Checked, so callers must catch or declare it; it carries only a message.
 */
package pl.velvolin.logic.exceptions;

/**
 * A file larger than the server takes.
 */
public class FileSizeOverLimitException extends Exception {

    public FileSizeOverLimitException(String message) {
        super(message);
    }
}

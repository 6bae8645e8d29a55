package pl.norravia.validators.exceptions;

/**
 * A value a validator rejected; each subclass names the rule it broke.
 */
public class ValidationException extends Exception {

    public ValidationException() {
    }

    public ValidationException(String message) {
        super(message);
    }
}

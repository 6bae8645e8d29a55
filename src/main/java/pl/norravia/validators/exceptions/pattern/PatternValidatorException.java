package pl.norravia.validators.exceptions.pattern;

import pl.norravia.validators.exceptions.ValidationException;

/**
 * A value that does not match, or matches, a forbidden or required pattern.
 */
public class PatternValidatorException extends ValidationException {
}

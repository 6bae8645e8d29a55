package pl.norravia.validators.base;

import pl.norravia.validators.exceptions.ValidationException;

/**
 * Checks a form value.
 */
public interface Validator {

    void validate(String value) throws ValidationException;
}

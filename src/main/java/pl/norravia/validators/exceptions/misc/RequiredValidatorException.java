/*
 * Marker subclass of ValidationException with no fields or methods.
 */
package pl.norravia.validators.exceptions.misc;

import pl.norravia.validators.exceptions.ValidationException;

public class RequiredValidatorException extends ValidationException {
}

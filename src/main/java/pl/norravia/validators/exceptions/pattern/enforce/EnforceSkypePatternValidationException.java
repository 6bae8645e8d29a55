/*
 * Marker subclass of PatternValidatorException with no fields or methods.
 */
package pl.norravia.validators.exceptions.pattern.enforce;

import pl.norravia.validators.exceptions.pattern.PatternValidatorException;

public class EnforceSkypePatternValidationException extends PatternValidatorException {

}

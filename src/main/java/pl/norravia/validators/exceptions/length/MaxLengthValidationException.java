package pl.norravia.validators.exceptions.length;

import pl.norravia.validators.exceptions.NumberValidationException;

/**
 * Subclass of NumberValidationException that only forwards its int argument to the parent
 * constructor.
 */
public class MaxLengthValidationException extends NumberValidationException {
	
	public MaxLengthValidationException(int length) {
		super(length);
	}
}

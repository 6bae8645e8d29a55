package pl.norravia.validators.exceptions.length;

import pl.norravia.validators.exceptions.NumberValidationException;

/**
 * Subclass of NumberValidationException that only forwards its int argument to the parent
 * constructor.
 */
public class MinLengthValidationException extends NumberValidationException {
	
	public MinLengthValidationException(int length) {
		super(length);
	}
}

/*
 * Subclass of NumberValidationException whose constructor passes its int value up as the stored
 * number.
 */
package pl.norravia.validators.exceptions.value;

import pl.norravia.validators.exceptions.NumberValidationException;

public class MaxValueValidationException extends NumberValidationException {
	
	public MaxValueValidationException(int value) {
		super(value);
	}
}

/*
 * Validation exception holding one int, set by the constructor and read through getLength.
 */
package pl.norravia.validators.exceptions;

public class NumberValidationException extends ValidationException {

	protected int mLength;

	public NumberValidationException(int length) {
		this.mLength = length;
	}

	public int getLength() {
		return mLength;
	}
}

/*
 * Maps each validation exception class to a localized string resource, filling in the numeric
 * limit for the length and value rules. Validators throws these exceptions, and this class turns
 * them into the text shown under the field. An exception outside the list falls back to its own
 * message, and then to a generic text.
 */
package pl.velvolin.logic.post;

import android.content.Context;

import pl.norravia.validators.exceptions.misc.FutureDateValidatorException;
import pl.norravia.validators.exceptions.misc.UppercaseCheckValidatorException;
import pl.norravia.validators.exceptions.pattern.disallow.DisallowMailPatternValidationException;
import pl.norravia.validators.exceptions.pattern.disallow.DisallowWwwPatternValidationException;
import pl.norravia.validators.exceptions.pattern.enforce.DisallowSpecialCharactersPatternValidationException;
import pl.norravia.validators.exceptions.pattern.enforce.EnforceSkypePatternValidationException;
import pl.norravia.validators.exceptions.NumberValidationException;
import pl.norravia.validators.exceptions.ValidationException;
import pl.norravia.validators.exceptions.length.MaxLengthValidationException;
import pl.norravia.validators.exceptions.length.MinLengthValidationException;
import pl.norravia.validators.exceptions.misc.RequiredValidatorException;
import pl.norravia.validators.exceptions.pattern.enforce.EnforceDigitsPatternValidationException;
import pl.norravia.validators.exceptions.pattern.enforce.EnforceMailPatternValidationException;
import pl.norravia.validators.exceptions.pattern.enforce.EnforcePhonePatternValidationException;
import pl.norravia.validators.exceptions.value.MaxValueValidationException;
import pl.norravia.validators.exceptions.value.MinValueValidationException;
import pl.velvolin.R;

/**
 * The text shown under a field for each validation failure.
 */
public class ValidationErrorMessages {

    public static String getMessage(Context context, ValidationException e) {
        // Only NumberValidationException subclasses carry a limit; for every other exception the
        // value is 0 and not used.
        int limit = e instanceof NumberValidationException ? ((NumberValidationException) e).getLength() : 0;
        // The first matching branch wins, so a subclass must be tested before any class it
        // extends.
        if (e instanceof RequiredValidatorException) {
            return context.getString(R.string.validation_required);
        } else if (e instanceof MinLengthValidationException) {
            // getString formats the limit into the resource's text.
            return context.getString(R.string.validation_min_length, limit);
        } else if (e instanceof MaxLengthValidationException) {
            return context.getString(R.string.validation_max_length, limit);
        } else if (e instanceof MinValueValidationException) {
            return context.getString(R.string.validation_min_value, limit);
        } else if (e instanceof MaxValueValidationException) {
            return context.getString(R.string.validation_max_value, limit);
        } else if (e instanceof EnforceDigitsPatternValidationException) {
            return context.getString(R.string.validation_digits);
        } else if (e instanceof EnforcePhonePatternValidationException) {
            return context.getString(R.string.validation_phone);
        } else if (e instanceof EnforceMailPatternValidationException) {
            return context.getString(R.string.validation_email);
        } else if (e instanceof UppercaseCheckValidatorException) {
            return context.getString(R.string.validation_uppercase);
        } else if (e instanceof FutureDateValidatorException) {
            return context.getString(R.string.validation_future_date);
        } else if (e instanceof DisallowMailPatternValidationException) {
            return context.getString(R.string.validation_no_mail);
        } else if (e instanceof DisallowWwwPatternValidationException) {
            return context.getString(R.string.validation_no_www);
        } else if (e instanceof DisallowSpecialCharactersPatternValidationException) {
            return context.getString(R.string.validation_no_special_chars);
        } else if (e instanceof EnforceSkypePatternValidationException) {
            return context.getString(R.string.validation_skype);
        }
        // An unlisted exception with a message shows that message as it is; one without a message
        // gets the generic text.
        return e.getMessage() != null ? e.getMessage() : context.getString(R.string.validation_invalid);
    }
}

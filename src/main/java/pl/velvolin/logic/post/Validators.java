/*
 * Builds Validator objects from small rules. fromRules reads a definition's rule map and chains
 * the matching rules through all, which stops at the first failure. Each rule reports a failure by
 * throwing its own ValidationException subclass, which ValidationErrorMessages turns into text.
 * Rules other than required let empty input through, so only required decides whether an empty
 * value fails.
 */
package pl.velvolin.logic.post;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pl.norravia.validators.exceptions.misc.FutureDateValidatorException;
import pl.norravia.validators.exceptions.misc.UppercaseCheckValidatorException;
import pl.norravia.validators.exceptions.pattern.disallow.DisallowMailPatternValidationException;
import pl.norravia.validators.exceptions.pattern.disallow.DisallowWwwPatternValidationException;
import pl.norravia.validators.exceptions.pattern.enforce.DisallowSpecialCharactersPatternValidationException;
import pl.norravia.validators.exceptions.pattern.enforce.EnforceSkypePatternValidationException;
import pl.norravia.validators.base.Validator;
import pl.norravia.validators.exceptions.ValidationException;
import pl.norravia.validators.exceptions.length.MaxLengthValidationException;
import pl.norravia.validators.exceptions.length.MinLengthValidationException;
import pl.norravia.validators.exceptions.misc.RequiredValidatorException;
import pl.norravia.validators.exceptions.pattern.enforce.EnforceDigitsPatternValidationException;
import pl.norravia.validators.exceptions.pattern.enforce.EnforceMailPatternValidationException;
import pl.norravia.validators.exceptions.pattern.enforce.EnforcePhonePatternValidationException;
import pl.norravia.validators.exceptions.value.MaxValueValidationException;
import pl.norravia.validators.exceptions.value.MinValueValidationException;

/**
 * The form's validators. Apart from "required", every rule lets an empty value pass.
 */
public class Validators {

    /**
     * An optional phone number: an optional "+" and 7 to 15 digits, spaces and dashes aside.
     */
    public static Validator createPhoneNumberValidator() {
        return new Validator() {
            @Override
            public void validate(String value) throws ValidationException {
                // Spaces and dashes are removed before matching: 12 34-567 becomes 1234567, seven
                // digits, and passes, while 123-45 leaves five digits and fails. The whole
                // stripped text must match, so letters or other signs fail.
                if (!TextUtils.isEmpty(value) && !value.replaceAll("[\\s-]", "").matches("\\+?\\d{7,15}")) {
                    throw new EnforcePhonePatternValidationException();
                }
            }
        };
    }

    /**
     * The rules a parameter definition names: "required", "minlength"/"maxlength" (characters),
     * "min"/"max" (number, which also demands digits), "email", "uppercase" (not mostly capitals),
     * "futuredate" (a yyyy-MM-dd date not before today), "nomail"/"nowww" (no e-mail or web
     * address in the text), "nospecialchars", "skype" (a Skype name). Null when it names none.
     */
    public static Validator fromRules(Map<String, String> rules) {
        // Null or empty rules give null, not a validator that passes everything, so callers must
        // check for null.
        if (rules == null || rules.isEmpty()) {
            return null;
        }
        // The order of the adds decides which failure shows first: with required 1 and maxlength
        // 5, blank text reports Required and abcdefg reports MaxLength.
        final List<Validator> all = new ArrayList<>();
        // Required applies only when its value is exactly 1; every other rule applies whenever its
        // key is present, whatever its value.
        if ("1".equals(rules.get("required"))) {
            all.add(required());
        }
        if (rules.containsKey("minlength") || rules.containsKey("maxlength")) {
            // One length validator covers both bounds; a missing or unreadable bound falls back to
            // 0 or Integer.MAX_VALUE.
            all.add(length(toInt(rules.get("minlength"), 0), toInt(rules.get("maxlength"), Integer.MAX_VALUE)));
        }
        if (rules.containsKey("min") || rules.containsKey("max")) {
            // The same for min and max, which default to the int extremes; max 99 alone gives
            // range(Integer.MIN_VALUE, 99).
            all.add(range(toInt(rules.get("min"), Integer.MIN_VALUE), toInt(rules.get("max"), Integer.MAX_VALUE)));
        }
        if (rules.containsKey("email")) {
            all.add(email());
        }
        if (rules.containsKey("uppercase")) {
            all.add(uppercase());
        }
        if (rules.containsKey("futuredate")) {
            all.add(futureDate());
        }
        if (rules.containsKey("nomail")) {
            all.add(pattern("[^@\\s]+@[^@\\s]+\\.\\w+", false, new DisallowMailPatternValidationException()));
        }
        if (rules.containsKey("nowww")) {
            all.add(pattern("(?i)(www\\.|https?://)", false, new DisallowWwwPatternValidationException()));
        }
        if (rules.containsKey("nospecialchars")) {
            // Any character outside letters, digits, whitespace and the listed punctuation fails,
            // e.g. 50% fails on the percent sign.
            all.add(pattern("[^\\p{L}\\p{N}\\s.,:;!?()'\"/+-]", false, new DisallowSpecialCharactersPatternValidationException()));
        }
        if (rules.containsKey("skype")) {
            // Here enforce is true and the anchors make the whole value match: a letter and then 5
            // to 31 more characters, so 6 to 32 in all.
            all.add(pattern("^[a-zA-Z][a-zA-Z0-9.,_-]{5,31}$", true, new EnforceSkypePatternValidationException()));
        }
        return all.isEmpty() ? null : all(all);
    }

    public static Validator required() {
        return new Validator() {
            @Override
            public void validate(String value) throws ValidationException {
                // Whitespace-only text counts as missing.
                if (value == null || value.trim().isEmpty()) {
                    throw new RequiredValidatorException();
                }
            }
        };
    }

    public static Validator length(final int min, final int max) {
        return new Validator() {
            @Override
            public void validate(String value) throws ValidationException {
                // Counts trimmed characters. An empty value passes the minimum so that only
                // required rejects it: min 3 rejects ab but accepts blank text.
                int length = value == null ? 0 : value.trim().length();
                if (length > 0 && length < min) {
                    throw new MinLengthValidationException(min);
                }
                if (length > max) {
                    throw new MaxLengthValidationException(max);
                }
            }
        };
    }

    public static Validator range(final int min, final int max) {
        return new Validator() {
            @Override
            public void validate(String value) throws ValidationException {
                if (TextUtils.isEmpty(value)) {
                    return;
                }
                // Digits only, so a sign or a decimal point fails as a digits error before any
                // bound is checked, e.g. -5 or 1.5.
                if (!value.trim().matches("\\d+")) {
                    throw new EnforceDigitsPatternValidationException();
                }
                // Parsed as a long and compared with the int bounds.
                long number = Long.parseLong(value.trim());
                if (number < min) {
                    throw new MinValueValidationException(min);
                }
                if (number > max) {
                    throw new MaxValueValidationException(max);
                }
            }
        };
    }

    public static Validator email() {
        return new Validator() {
            @Override
            public void validate(String value) throws ValidationException {
                if (!TextUtils.isEmpty(value) && !value.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    throw new EnforceMailPatternValidationException();
                }
            }
        };
    }

    /**
     * A text that must (enforce) or must not contain a match of the pattern.
     */
    public static Validator pattern(final String regex, final boolean enforce, final ValidationException failure) {
        return new Validator() {
            @Override
            public void validate(String value) throws ValidationException {
                if (!TextUtils.isEmpty(value) && java.util.regex.Pattern.compile(regex).matcher(value).find() != enforce) {
                    throw failure;
                }
            }
        };
    }

    /**
     * More than half of the letters in capitals fails.
     */
    public static Validator uppercase() {
        return new Validator() {
            @Override
            public void validate(String value) throws ValidationException {
                int letters = 0;
                int capitals = 0;
                for (char c : (value == null ? "" : value).toCharArray()) {
                    letters += Character.isLetter(c) ? 1 : 0;
                    capitals += Character.isUpperCase(c) ? 1 : 0;
                }
                // Texts need more than three letters before this rule applies, and capitals must
                // be over half of them: ABCD fails, ABcd (2 of 4) passes, ABC passes.
                if (letters > 3 && capitals * 2 > letters) {
                    throw new UppercaseCheckValidatorException();
                }
            }
        };
    }

    public static Validator futureDate() {
        return new Validator() {
            @Override
            public void validate(String value) throws ValidationException {
                // A text comparison, which orders correctly because yyyy-MM-dd is fixed-width and
                // zero-padded. Today's date passes, since only earlier values fail, and "today" is
                // taken in the device's default time zone.
                if (!TextUtils.isEmpty(value) && value.trim().compareTo(
                        new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date())) < 0) {
                    throw new FutureDateValidatorException();
                }
            }
        };
    }

    /**
     * Applies the validators in turn; the first failure is the answer.
     */
    public static Validator all(final List<Validator> validators) {
        return new Validator() {
            @Override
            public void validate(String value) throws ValidationException {
                // Stops at the first throw, so later validators don't run.
                for (Validator v : validators) {
                    v.validate(value);
                }
            }
        };
    }

    private static int toInt(String text, int fallback) {
        try {
            // Null text throws NullPointerException on trim and non-numeric text throws
            // NumberFormatException; both end in the fallback.
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}

/*
 * Checks the validators built from a parameter's rule map and the text that
 * ValidationErrorMessages produces for each failure. It also checks how the adding-price field
 * turns an entered value into its stored form and its display text. Flag rules are switched on
 * with "1", while min and max carry bounds. A value passes when the message helper returns null.
 */
package pl.velvolin.logic.post;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import pl.norravia.validators.base.Validator;
import pl.norravia.validators.exceptions.ValidationException;
import pl.velvolin.AppRestart;
import pl.velvolin.TestBackend;
import pl.velvolin.data.fields.AddingPriceParameterField;
import pl.velvolin.data.parameters.ParameterDefinition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ValidatorsTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @After
    public void tearDown() throws Exception {
        AppRestart.forgetProcessState();
    }

    /**
     * Turns a validation outcome into something the tests can compare: null when the value passes,
     * otherwise the user-facing message for the thrown exception.
     */
    private static String message(Validator v, String value) {
        try {
            v.validate(value);
            return null;
        } catch (ValidationException e) {
            return ValidationErrorMessages.getMessage(RuntimeEnvironment.getApplication(), e);
        }
    }

    @Test
    public void parameterRulesGiveTheirMessages() {
        Map<String, String> rules = new HashMap<>();
        rules.put("required", "1");
        rules.put("min", "1950");
        rules.put("max", "2025");
        Validator year = Validators.fromRules(rules);
        // A value made only of a space counts as empty for the required rule.
        assertEquals("This field is required", message(year, " "));
        // "20x5" is reported as containing non-digits, not as out of range.
        assertEquals("Enter digits only", message(year, "20x5"));
        assertEquals("The lowest value is 1950", message(year, "1949"));
        assertEquals("The highest value is 2025", message(year, "2026"));
        // A year between 1950 and 2025 passes every rule in the map.
        assertNull(message(year, "2016"));
        // An empty rule map gives no validator at all, not one that accepts everything.
        assertNull(Validators.fromRules(new HashMap<String, String>()));
        assertEquals("Enter at least 5 characters", message(Validators.length(5, 70), "Car"));
        // The length rule lets an empty value through; requiring input is a separate rule.
        assertNull(message(Validators.length(5, 70), ""));
        assertEquals("Enter a valid phone number", message(Validators.createPhoneNumberValidator(), "12ab"));
        // Spaces, dashes and a leading plus sign are all accepted in a phone number.
        assertNull(message(Validators.createPhoneNumberValidator(), "+20 100-123-4567"));
    }

    @Test
    public void textRulesRefuseWhatTheyName() {
        Map<String, String> rules = new HashMap<>();
        for (String rule : new String[]{"uppercase", "nomail", "nowww", "nospecialchars"}) {
            rules.put(rule, "1");
        }
        Validator title = Validators.fromRules(rules);
        // Each failing title breaks exactly one of the four rules; the passing title shows that
        // ordinary commas and digits are not counted as special characters.
        assertEquals("Don't write mostly in capitals", message(title, "CHEAP CAR"));
        assertEquals("Don't put e-mail addresses here", message(title, "Write to me@example.com"));
        assertEquals("Don't put web addresses here", message(title, "See www.example.com"));
        assertEquals("Remove the special characters", message(title, "Car #1"));
        assertNull(message(title, "Family car, 2016"));
        assertEquals("Enter a valid Skype name", message(Validators.fromRules(Map.of("skype", "1")), "a b"));
        assertEquals("Choose today or a later date", message(Validators.fromRules(Map.of("futuredate", "1")), "2001-01-01"));
    }

    @Test
    public void addingPriceShowsTheAmountOrItsKind() {
        AddingPriceParameterField price = new AddingPriceParameterField(new ParameterDefinition());
        price.setValue("500");
        assertEquals("500", price.displayValue);
        // The stored form puts the amount in the second of four semicolon-separated slots, leaving
        // the others empty.
        assertEquals(";500;;", price.getValue());
        price.setValue("free");
        // A price kind is shown by its label, not by the raw keyword.
        assertEquals("Free", price.displayValue);
    }
}

/*
 * Trims leading and trailing whitespace; a null text throws.
 */
package pl.norravia.android.util.text;

public class TextHelper {

    /**
     * The text without the spaces around it.
     */
    public static String sanitize(String text) {
        return text.trim();
    }
}

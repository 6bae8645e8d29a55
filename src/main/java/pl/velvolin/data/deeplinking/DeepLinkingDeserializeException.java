/*
 * Checked exception thrown when a deep-link payload cannot be parsed.
 */
package pl.velvolin.data.deeplinking;

public class DeepLinkingDeserializeException extends Exception {
}

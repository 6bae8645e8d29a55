/*
 * Checked exception whose message is always the same fixed text about category loading failing.
 */
package pl.velvolin.logic.loaders.deeplinking;

public class CategoriesLoadingException extends Exception {
    public CategoriesLoadingException() {
        super("Problem while loading categories");
    }
}

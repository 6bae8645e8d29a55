/*
 * Holds the category tree in a static field and finds, by a depth-first search, the chain of
 * categories that leads to a given id.
 */
package pl.velvolin.logic;

import java.util.ArrayList;
import java.util.List;

import pl.velvolin.data.category.Category;

/**
 * The category tree of the active country.
 */
public class CategoryLogic {

    /**
     * Null until setCategories runs; getCategories returns this same list, not a copy.
     */
    private static ArrayList<Category> categories;

    public static void setCategories(ArrayList<Category> newCategories) {
        categories = newCategories;
    }

    public static ArrayList<Category> getCategories() {
        return categories;
    }

    /**
     * The categories from the top of the tree down to the one with the given id, or null when no
     * category has it.
     */
    public static List<Category> getCategoryPath(String id, ArrayList<Category> tree) {
        // Each category is checked before its subtree, so with duplicate ids the first one found
        // wins. The path is built while unwinding, each level putting its category in front: c
        // under b under a gives [a, b, c]. id and every childs list must be non-null.
        for (Category category : tree) {
            if (id.equals(category.id)) {
                List<Category> path = new ArrayList<>();
                path.add(category);
                return path;
            }
            List<Category> below = getCategoryPath(id, category.childs);
            if (below != null) {
                below.add(0, category);
                return below;
            }
        }
        return null;
    }
}

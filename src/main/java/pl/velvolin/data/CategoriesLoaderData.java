/*
 * Holds a category list: the no-argument constructor starts it empty, and the other keeps the
 * caller's list as passed.
 */
package pl.velvolin.data;

import java.util.ArrayList;

import pl.velvolin.data.category.Category;

public class CategoriesLoaderData  {

    public ArrayList<Category> categories;

    public CategoriesLoaderData() {
        this.categories = new ArrayList<>();
    }

    public CategoriesLoaderData(ArrayList<Category> categories) {
        this.categories = categories;
    }

}

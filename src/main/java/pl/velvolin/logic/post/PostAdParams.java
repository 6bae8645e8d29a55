/*
 * Single-instance enum that collects related ParameterFields across the post-ad flow. The list is
 * created on the first add, so getRelatedParams returns null until then.
 */
package pl.velvolin.logic.post;

import java.util.ArrayList;

import pl.velvolin.data.fields.ParameterField;

public enum PostAdParams {
    instance;

    private ArrayList<ParameterField> mRelatedParams;

    public ArrayList<ParameterField> getRelatedParams() {
        return mRelatedParams;
    }

    public void addRelatedParam(ParameterField relatedParam) {
        if (mRelatedParams == null) {
            mRelatedParams = new ArrayList<>();
        }

        mRelatedParams.add(relatedParam);
    }

    /**
     * Swaps in a new empty list only when one already exists, so a list returned earlier by
     * getRelatedParams still holds its old items.
     */
    public void clearRelatedParams() {
        if (mRelatedParams != null) {
            mRelatedParams = new ArrayList<>();
        }
    }

}

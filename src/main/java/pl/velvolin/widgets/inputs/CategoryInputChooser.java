package pl.velvolin.widgets.inputs;

import android.content.Context;
import android.util.AttributeSet;

import pl.velvolin.data.fields.CategoryParameterField;
import pl.velvolin.data.fields.ParameterField;

/**
 * Chooser dedicated for category field.
 * 
 * <p>
 * Category initially consists of two parts: parent category name and category
 * selected by user. But clear category state requires resetting back to Main
 * category Id. So, here we need to keep hierarchy in category field when user
 * selected category but as value set only selected category id.
 * 
 */
public class CategoryInputChooser extends InputChooser {

    public CategoryInputChooser(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CategoryInputChooser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryInputChooser(Context context) {
        super(context);
    }

    @Override
    public void setStateBaseOnField(ParameterField field) {
        if (field instanceof CategoryParameterField) {
            CategoryParameterField categoryField = (CategoryParameterField) field;
            String displayValue = field.getDisplayValue();
            
            // keep hierarchy names when set category state
            String parentName = categoryField.getParentCategoryName();
            // Prefixes the parent name unless it is missing or already equals the shown value,
            // e.g. parent "Motors" and value "Cars" give "Motors > Cars".
            if (parentName != null && !parentName.equals(displayValue)) {
                displayValue = parentName + " > " + displayValue;
            }
            setValue(displayValue);
            
            if (validateOnChange && !validationDisabled) {
                // Checks the field's own display value, not the joined text, so a parent name
                // alone never triggers validation.
                if (field.displayValue != null && !field.displayValue.equals("")) {
                    validate();
                }
            }
        } else {
            super.setStateBaseOnField(field);
        }
    }

    @Override
    public void clear() {
        // Parent categories are dropped before super.clear() runs.
        if (parameterField instanceof CategoryParameterField) {
            // clear hierarchy on widget clear
            ((CategoryParameterField) parameterField).clearParentCategories();
        }
        
        super.clear();
        
        // category value should be resetted to Main Id (usually = "0")
        if (parameterField instanceof CategoryParameterField) {
            // Written after super.clear() so "0" is the value the field keeps, whatever
            // super.clear() left there.
            String mainId = "0";
            ((ParameterField)parameterField).value = mainId;
        }
    }

}

/*
 * Carries a server error key and a map of per-field form errors, and sends each form error either
 * to the input control registered under its key or, when no control matches, to a toast. The
 * instance binder passes the stored formErrors to the static binder. showErrors passes an empty
 * control map, so every message there becomes a toast.
 */
package pl.velvolin.data.net.responses;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;

import org.apache.commons.collections4.MapUtils;

import pl.norravia.android.util.ToastUtil;
import pl.velvolin.widgets.inputs.InputBase;

public class BaseResponseWithErrors extends BaseResponse {
    @JsonProperty("errorKey")
    protected String errorKey;

    @JsonProperty("formErrors")
    protected HashMap<String, Object> formErrors;

    public String getErrorKey() {
        return errorKey;
    }

    public void setErrorKey(String errorKey) {
        this.errorKey = errorKey;
    }

    public HashMap<String, Object> getFormErrors() {
        return formErrors;
    }

    public void setFormErrors(HashMap<String, Object> formErrors) {
        this.formErrors = formErrors;
    }

    /**
     * MapUtils.isNotEmpty is false for both a null map and an empty one.
     */
    public boolean hasFormErrors() {
        return MapUtils.isNotEmpty(formErrors);
    }

    public void bindErrorsToControls(Context context, HashMap<String, InputBase> controls) {
        bindErrorsToControls(context, formErrors, controls);
    }

    public static void showErrors(Context context, HashMap<String, Object> errors) {
        bindErrorsToControls(context, errors, new HashMap<>());
    }

    /**
     * Does nothing when the errors map is null or empty, or when controls is null. Each message is
     * the value's toString().
     */
    public static void bindErrorsToControls(Context context, HashMap<String, Object> errors, HashMap<String, InputBase> controls) {
        if (MapUtils.isNotEmpty(errors) && controls != null) {
            for (String key : errors.keySet()) {
                String text = errors.get(key).toString();
                // The key "targetUser", in any letter case, is redirected to the "phone" control
                // before the lookup.
                if (key.equalsIgnoreCase("targetUser")) key = "phone";
                InputBase input = controls.get(key);
                if (input != null) {
                    input.setError(text);
                } else {
                    ToastUtil.show(context, text);
                }
            }
        }
    }
}

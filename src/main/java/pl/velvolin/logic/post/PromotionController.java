/*
 * Builds the promotion picker: one PromotionRow per option of a PromotionGroup, placed in a
 * RadioGroup inside a freshly inflated layout, plus a total line and an SMS number input. Each row
 * change recomputes the total and shows the SMS input only when a checked option wants SMS
 * notifications. The selected key and SMS number go to a Bundle in saveState. restoreState may run
 * before any rows exist, so the values are kept in fields, and renderLayout applies them through
 * applyRestoredState once the new rows and input are in place. fillParameters copies the chosen
 * key and number into the post's parameter map.
 */
package pl.velvolin.logic.post;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

import pl.norravia.android.util.ViewUtil;
import pl.norravia.android.views.RadioButtonGroup;
import pl.velvolin.R;
import pl.velvolin.data.fields.ParameterField;
import pl.velvolin.data.payments.PromotionGroup;
import pl.velvolin.data.payments.PromotionOption;
import pl.velvolin.widgets.inputs.InputBase;
import pl.velvolin.widgets.inputs.InputTextEdit;
import pl.velvolin.widgets.post.PromotionRow;

public class PromotionController implements PromotionRow.PromotionListener {

    protected LinearLayout container;
    /**
     * Holds the rows in option order; the checked rows here are the source for the selected key,
     * the total and the SMS visibility.
     */
    protected ArrayList<PromotionRow> rows = new ArrayList<>();
    protected TextView totalView;
    protected LinearLayout smsContainer;
    protected InputTextEdit numberInput;
    protected PromotionGroup promotionGroup;

    /**
     * Key of the selected promotion.
     * It is kept between restoreState and the recreation of the rows, so the selection can be applied again.
     */
    protected String selectedValue;
    protected String smsNumber;
    /**
     * Set by restoreState and cleared by the next applyRestoredState, so the saved SMS number is
     * written into the input only once.
     */
    protected boolean pendingRestore = false;
    protected final Fragment fragment;
    protected final Activity activity;
    protected RadioButtonGroup exclusiveGroup;


    public PromotionController(View rootView, Fragment fragment, Activity activity) {
        this.activity = activity;
        this.fragment = fragment;
        container = (LinearLayout) rootView.findViewById(R.id.promotionContainer);
        exclusiveGroup = new RadioButtonGroup();
    }

    public void showPromotionGroup(PromotionGroup promotionGroup) {
        // Remember the current choice before the rows are replaced, so applyRestoredState can
        // check the same key in the new group. Before the first rows, a restored key is kept.
        if (!rows.isEmpty()) {
            selectedValue = getSelectedKey();
        }
        rows.clear();
        this.promotionGroup = promotionGroup;
        // Colour index starts at 0 and radio id at 1; for three options the rows get colours 0, 1,
        // 2 and radio ids 1, 2, 3.
        int n = 0;

        for (PromotionOption option : promotionGroup.options) {
            PromotionRow row = new PromotionRow(activity);
            row.setPromotionOption(option);
            row.setColor(n);
            row.setRadioId(++n);
            row.setOnChangeListener(this);
            exclusiveGroup.add(row.getRadioButton());
            rows.add(row);
        }
        renderLayout();
    }

    public void renderLayout() {
        // A new layout is inflated on every render, so smsContainer, numberInput and totalView
        // always point at the latest one.
        LinearLayout layoutContainer = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.promotion_container, null);
        LinearLayout rowsView = (LinearLayout) layoutContainer.findViewById(R.id.rows);
        LinearLayout info = (LinearLayout) layoutContainer.findViewById(R.id.promotion_summary);
        smsContainer = (LinearLayout) layoutContainer.findViewById(R.id.smsContainer);
        numberInput = (InputTextEdit) layoutContainer.findViewById(R.id.promotionNumber);
        totalView = (TextView) layoutContainer.findViewById(R.id.total);

        container.removeAllViews();

        RadioGroup group = new RadioGroup(activity);
        LinearLayout.LayoutParams rowsLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (View v : rows) {
            // A row may still sit in the RadioGroup from the previous render, and adding a view
            // that already has a parent throws IllegalStateException.
            detachView(v);
            group.addView(v, rowsLayoutParams);
        }

        if (rows.size() == 0) {
            ViewUtil.hide(info);
        }
        rowsView.addView(group);
        container.addView(layoutContainer);
        // The SMS input must be set up before applyRestoredState, which may write the restored
        // number into it, and updateTotal needs the new totalView.
        setupSmsInput();
        applyRestoredState();
    }

    /**
     * selectedValue is left as it is; with rows now empty, the next showPromotionGroup keeps it
     * rather than reading it from the rows.
     */
    public void clearRows() {
        rows.clear();
        container.removeAllViews();
    }

    protected void setupSmsInput() {
        ParameterField parameterField = new ParameterField("sms_number", "sms_number", activity.getString(R.string.phone_number), "");
        numberInput.setParameterField(parameterField);
        numberInput.setValidator(Validators.createPhoneNumberValidator());
        numberInput.setInputType(InputTextEdit.InputMethod.DIGIT);
    }

    protected void detachView(View rowContainer) {
        ViewGroup parent = (ViewGroup) rowContainer.getParent();
        if (parent != null) {
            parent.removeView(rowContainer);
        }
    }

    /**
     * Checks the first row whose key equals the id; a key that matches no row leaves the current
     * checks unchanged.
     */
    public void selectPromotion(String promotionId) {
        if (promotionId == null) {
            return;
        }
        for (PromotionRow row : rows) {
            if (promotionId.equals(row.getKey())) {
                row.setChecked(true);
                break;
            }
        }
    }

    /**
     * Unchecking the first row before selecting means that, for a non-paid key, only the requested
     * row stays checked, even when that key belongs to the first row.
     */
    public void updateSelection(String selectedKeyToHighlight) {
        uncheckFreeDefault(selectedKeyToHighlight);
        selectPromotion(selectedKeyToHighlight);
    }

    /**
     * Unchecks the first row when a key is given that is not paid_for_post.
     */
    private void uncheckFreeDefault(String selectedKeyToHighlight) {
        // The test is a substring test: "highlight" unchecks row 0, while "x_paid_for_post", an
        // empty key or null does nothing.
        if(StringUtils.isNotEmpty(selectedKeyToHighlight) && !selectedKeyToHighlight.contains("paid_for_post") && rows != null && rows.size() > 0) {
            rows.get(0).setChecked(false);
        }
    }

    /**
     * Returns the key of the first checked row, or "" when none is checked, so saveState and
     * fillParameters never store null from here.
     */
    public String getSelectedKey() {
        for (PromotionRow row : rows) {

            if (row.isChecked()) {
                return row.getKey();
            }
        }
        return "";
    }

    public String getSmsNumber() {
        return numberInput != null ? numberInput.getValue() : "";
    }

    public void setSmsNumber(String value) {
        if (numberInput != null) {
            numberInput.setValue(value);
        }
    }

    public enum PaymentType {NoPayment, PaidPost, OnlyHighlight}

    @Override
    public void onPromotionChanged() {
        updateTotal();
        updateSmsVisibility();
    }

    /**
     * Adds the parsed value of every checked row. A row whose value does not parse is skipped, and
     * the currency comes from the last checked row whose value parsed. For example, checked values
     * "9.90" and "4.10" give "14.00" followed by that currency label.
     */
    protected void updateTotal() {
        String currency = "";
        Float total = 0.0f;
        for (PromotionRow row : rows) {
            if (row.isChecked()) {
                try {
                    total += Float.parseFloat(row.getPromotionOption().index.value);
                    currency = row.getPromotionOption().index.getCurrencyLabel();
                } catch (Exception ignored) {
                }
            }
        }
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        // A zero total, which includes the case where no row is checked, shows the "free" string
        // instead of a number.
        totalView.setText(total == 0.0f ? activity.getString(R.string.free) : (decimalFormat.format(total) + " " + currency));
    }

    protected void updateSmsVisibility() {
        boolean isVisible = false;
        for (PromotionRow row : rows) {
            if (row.isChecked() && row.getPromotionOption().smsNotifications) {
                isVisible = true;
                break;
            }
        }
        smsContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * The map must already hold both keys; get on a missing key returns null and the setValue call
     * then throws NullPointerException.
     */
    public void fillParameters(HashMap<String, ParameterField> parameters) {
        parameters.get("payment_code").setValue(getSelectedKey());
        parameters.get("sms_number").setValue(getSmsNumber());
    }


    private static final String PROMOTION_VALUE = "PROMOTION_VALUE";
    private static final String PROMOTION_SMS_NUMBER = "PROMOTION_SMS_NUMBER";

    public void saveState(Bundle outState) {
        outState.putString(PROMOTION_VALUE, getSelectedKey());
        outState.putString(PROMOTION_SMS_NUMBER, getSmsNumber());
    }

    /**
     * Both branches select selectedValue when it is non-empty. An empty key is still passed on,
     * which only checks a row whose key is empty. The pending branch also restores the SMS number
     * and then clears the flag, so later renders do not overwrite what the user typed.
     */
    protected void applyRestoredState() {
        if (pendingRestore) {
            if (!TextUtils.isEmpty(selectedValue)) {
                selectPromotion(selectedValue);
            } else {
                selectPromotion("");
            }
            if (!TextUtils.isEmpty(smsNumber)) {
                setSmsNumber(smsNumber);
            }
            pendingRestore = false;
        } else if (!TextUtils.isEmpty(selectedValue)) {
            selectPromotion(selectedValue);
        } else {
            selectPromotion("");
        }
        updateTotal();
    }

    /**
     * Before the first render, selectPromotion finds no rows and setSmsNumber sees a null input,
     * so nothing visible changes yet. The stored fields and pendingRestore let renderLayout apply
     * the values later. A null bundle changes nothing.
     */
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            pendingRestore = true;
            if (savedInstanceState.containsKey(PROMOTION_VALUE)) {
                this.selectedValue = savedInstanceState.getString(PROMOTION_VALUE);
                selectPromotion(savedInstanceState.getString(PROMOTION_VALUE));
            }

            if (savedInstanceState.containsKey(PROMOTION_SMS_NUMBER)) {
                this.smsNumber = savedInstanceState.getString(PROMOTION_SMS_NUMBER);
                setSmsNumber(savedInstanceState.getString(PROMOTION_SMS_NUMBER));
            }
        }
    }

    /**
     * Working value for applySmsInput; an incoming -1 means no error position has been chosen yet.
     */
    int scrollTop = 0;

    /**
     * Returns the smallest top offset among fields with errors. For example, current 500 with the
     * input at 300 gives 300; current -1 gives 300; current 200 stays 200. The value is unchanged
     * when sms_number has no error.
     */
    public int applySmsInput(HashMap<String, String> info, int currentScrollTop) {
        scrollTop = currentScrollTop;
        if (numberInput != null) {
            fillInput(numberInput, info, "sms_number", true);
        }
        return scrollTop;
    }

    /**
     * When the param has no error and clear is true, an earlier error message is wiped.
     */
    private void fillInput(InputBase input, HashMap<String, String> info, String paramName, boolean clear) {
        input.clearFocus();
        if (info.containsKey(paramName)) {
            input.showError(info.get(paramName));
            updateTopOffset(input);
        } else if (clear) {
            input.showError("");
        }
    }

    private void updateTopOffset(View view) {
        boolean isFirst = scrollTop == -1;
        int absTop = computeTop(view);
        boolean offsetReduce = scrollTop > absTop;
        if (isFirst || offsetReduce) {
            scrollTop = absTop;
        }
    }

    /**
     * Adds each view's top up the parent chain until the parent is the root view; an input at 20
     * inside a layout at 100 gives 120.
     */
    private int computeTop(View v) {
        if (v.getParent() == v.getRootView()) {
            return v.getTop();
        } else {
            return v.getTop() + computeTop((View) v.getParent());
        }
    }

}

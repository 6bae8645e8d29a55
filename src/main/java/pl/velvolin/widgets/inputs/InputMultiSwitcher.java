package pl.velvolin.widgets.inputs;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.velvolin.AppResources;
import pl.velvolin.data.fields.ParameterField;
import pl.velvolin.data.fields.ValueParameterField;

/**
 * Input with switchers
 */
public class InputMultiSwitcher extends InputBase {
	/**
	 * Holds one switcher per data key. It is rebuilt from scratch whenever the data changes.
	 */
	protected HashMap<String,InputSwitcher> switchers = new java.util.LinkedHashMap<>();
    protected HashMap<String,String> data;


	/**
	 * Creates InputMultiSwitcher object
	 * 
	 * @param context
	 *            Context for this view
	 */
	public InputMultiSwitcher(Context context) {
		super(context);
		initView();
	}

	/**
	 * Creates InputMultiSwitcher object
	 * 
	 * @param context
	 *            Context for this view
	 * @param attrs
	 *            Attributes for this view
	 */
	public InputMultiSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);

		initView();
	}

	/**
	 * Creates InputMultiSwitcher object
	 * 
	 * @param context
	 *            Context for this view
	 * @param attrs
	 *            Attributes for this view
	 * @param defStyle
	 *            Style
	 */
	public InputMultiSwitcher(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
		initView();
	}

	/**
	 * Init components
	 */
	private void initView() {
		inflateLayout();
        // This runs before any data is set, so the first rebuild only empties the container.
        refreshViews();
	}


	private void refreshViews() {
        refresh();
        rebuildSwitchers();
    }

    @Override
    protected void refresh(){
        super.refresh();
    }

    @Override
    protected int getBaseLayout(){
        // Switchers are stacked in this container layout instead of the default base layout.
        return AppResources.Layouts.widget_input_linear_container;
    }

    /**
     * Old switchers are discarded rather than reused, so their checked state is lost on every
     * rebuild.
     */
    protected void rebuildSwitchers(){
        switchers.clear();
        if(data!=null) {
            for (String key : data.keySet()) {
                ParameterField field = new ParameterField(key, data.get(key), "");
                InputSwitcher switcher = new InputSwitcher(getContext());
                switcher.setParameterField(field);
                switchers.put(key, switcher);
            }
        }

        // Now add to layout
        ViewGroup contents = (ViewGroup)findViewById(AppResources.IdResources.contents);
        contents.removeAllViews();
        // The switchers show in the order of the data's keys.
        for(InputSwitcher switcher: switchers.values()){
            contents.addView(switcher);
        }
    }

    /**
     * Passing null removes all switchers.
     */
    public void setData(HashMap<String,String> data){
        this.data = data;
        rebuildSwitchers();
    }
	/**
	 * Make inflation of switcher layout
	 */
	private void inflateLayout() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setContents(inflater.inflate(
				AppResources.Layouts.widget_input_switcher, null));
	}

	/**
	 * Read input attributes
	 * 
	 * @param context
	 *            Context for this view
	 * @param attrs
	 *            Attributes for this view
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		// get the attributes specified in attrs.xml using the name we included
		TypedArray arrayAttrs = context.obtainStyledAttributes(attrs,
				AppResources.StyleableResources.PostEditText, 0, 0);

		arrayAttrs.recycle();
	}


	/**
	 * Gets value of this input view
	 */
	@Override
	public String getValue() {
        // The keys of the switchers that are on, joined by ";" as stored values are.
        StringBuilder value = new StringBuilder();
        for (Map.Entry<String, InputSwitcher> entry : switchers.entrySet()) {
            if (entry.getValue().getBooleanValue()) {
                value.append(value.length() > 0 ? ";" : "").append(entry.getKey());
            }
        }
        return value.toString();
	}

	/**
	 * Sets value of this view
	 * 
	 * @param value
	 *            to be set
	 */
	@Override
	public void setValue(String value) {
        // value is one key: its switcher is turned on.
        if (switchers.containsKey(value)) {
            switchers.get(value).setValue("1");
        }
	}
    public void setValue(List<String> value){
        if(value.size() > 0){
            for(String val: value){
                this.setValue(val);
            }
        }
    }
    @Override
    public void setIconImage(int resource){
    }
    @Override
    public void setIconImageIfNotDisabled(int resource){
    }

	@Override
	public void setParameterField(ParameterField field) {
		super.setParameterField(field);
        // Only value fields with a values list build switchers. Other fields change nothing here.
        if(field instanceof ValueParameterField)
		if(((ValueParameterField)field).values != null){
            data = ((ValueParameterField)field).values.vals;
            rebuildSwitchers();
            if(field.getValue() != null && !field.getValue().equals("")) {
                // Several selected values arrive joined by ";", so "a;b" gives ["a", "b"].
                List<String> vals = Arrays.asList(field.getValue().split(";"));
                setValue(vals);
            }
        }
	}

	public void setTitle(String title) {
	}

	/**
	 * Show error label under this input object and sets error text.
	 * 
	 * @param text
	 *            with error message
	 */
	@Override
	public void showError(String text) {
		if (!errorShown) {
			errorShown = true;
			errorView.setVisibility(View.VISIBLE);
			errorView.setText(text);
		}
	}

    /**
     * Mark icon changes are ignored for the group as a whole. Each child switcher sets its own.
     */
    @Override
    public void setMarkIcon(MarkState state) {
        // nop
    }

    @Override
    public void skipUpdate(){
        // nop
    }
}

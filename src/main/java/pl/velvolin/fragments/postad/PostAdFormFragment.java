/*
 * Runs the post and edit ad form. onCreate registers the fixed post fields, and LoadTask fetches
 * the categories and, for an edit, the ad; showForm then copies the fields into the inputs.
 * Choosing a category rebuilds the parameter inputs and loads promotion prices. Photos upload as
 * soon as they are picked, and the upload broadcast redraws their strip. On submit, readForm
 * pushes input values into fields, post adds location, key and id, toPostParams flattens
 * everything, and PostTask sends it. onPosted shows the server's errors or hands the result to the
 * host activity.
 */
package pl.velvolin.fragments.postad;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import pl.norravia.android.util.ActionBroadcastReceiver;
import pl.norravia.listeners.PostAdCallbacks;
import pl.velvolin.R;
import pl.velvolin.activities.MapLocationChooserActivity;
import pl.velvolin.activities.MultiPhotoChooseActivity;
import pl.velvolin.activities.NewAdPhotosActivity;
import pl.velvolin.application.TablicaApplication;
import pl.velvolin.data.GalleryPhoto;
import pl.velvolin.data.LocationPickData;
import pl.velvolin.data.NewAdvertPhoto;
import pl.velvolin.data.PersonalPostData;
import pl.velvolin.data.PostingResult;
import pl.norravia.android.data.SerializablePair;
import pl.velvolin.data.adding.Adding;
import pl.velvolin.data.adding.AddingData;
import pl.velvolin.data.category.Category;
import pl.velvolin.data.fields.AddingPriceParameterField;
import pl.velvolin.data.fields.CategoryParameterField;
import pl.velvolin.data.fields.ParameterField;
import pl.velvolin.data.fields.ValueParameterField;
import pl.velvolin.data.net.responses.AddAdResponse;
import pl.velvolin.data.net.responses.NewAdvertPhotoUploadResponse;
import pl.velvolin.data.parameters.Parameter;
import pl.velvolin.data.parameters.Parameters;
import pl.velvolin.data.payments.PromotionPrices;
import pl.velvolin.interfaces.PostingResultListener;
import pl.velvolin.logic.ApiClient;
import pl.velvolin.logic.ParametersLoader;
import pl.velvolin.logic.post.PromotionController;
import pl.velvolin.logic.post.Validators;
import pl.velvolin.widgets.inputs.CategoryInputChooser;
import pl.velvolin.widgets.forms.AccordionBlock;
import pl.velvolin.widgets.inputs.InputBase;
import pl.velvolin.widgets.inputs.InputChooser;
import pl.velvolin.widgets.inputs.InputSpinner;
import pl.velvolin.widgets.inputs.InputTextEdit;

/**
 * The post / edit ad form: category, title, description, price, the category's parameters from
 * the parameter definitions, photos (uploaded at once), location on the map, the poster's details
 * and the promotion. Posting ends in the host's result screens.
 */
public class PostAdFormFragment extends Fragment {
    /**
     * Action of the local broadcast each finished upload sends; the form redraws its photo strip
     * on it while resumed.
     */
    static final String PHOTO_UPLOADED = "photo_uploaded_broadcast";

    /**
     * Collects the arguments that onCreate reads: source (an ad to edit), a preset category, the
     * poster's saved details and initial photos.
     */
    public static class Builder {
        protected final Bundle args = new Bundle();

        public Builder setSource(String source) {
            args.putString("source", source);
            return this;
        }

        public Builder setCategoryId(String categoryId) {
            args.putString("categoryId", categoryId);
            return this;
        }

        public Builder setPersonalPostData(PersonalPostData data) {
            args.putSerializable("personalPostData", data);
            return this;
        }

        public Builder setPhotos(ArrayList photos) {
            args.putParcelableArrayList("photos", photos);
            return this;
        }

        /**
         * Generic so a subclass builder can fill its own fragment type with the same arguments.
         */
        protected <T extends PostAdFormFragment> T fill(T fragment) {
            fragment.setArguments(args);
            return fragment;
        }

        public PostAdFormFragment build() {
            return fill(new PostAdFormFragment());
        }
    }

    protected boolean parametersLoaded;
    protected final ArrayList<Category> categories = new ArrayList<>();
    /**
     * Keyed by post key in insertion order; both the fixed fields and the parameter fields of the
     * chosen category live here and are what toPostParams sends.
     */
    protected LinkedHashMap<String, ParameterField> fields = new LinkedHashMap<>();
    /**
     * The input made for each parameter field of the current category, keyed like fields; the
     * price input is reused from the layout, not created.
     */
    protected final LinkedHashMap<String, InputBase> paramInputs = new LinkedHashMap<>();
    protected ArrayList<NewAdvertPhoto> photos = new ArrayList<>();
    /**
     * The picker's own selection, handed back to it on the next pick so it shows the same photos
     * as chosen.
     */
    protected ArrayList<GalleryPhoto> galleryPhotos = new ArrayList<>();
    protected LocationPickData location;
    /** The server's key of this ad's photos; the first upload gets it, the next ones reuse it. */
    protected volatile String riakKey;
    protected String adId;
    /**
     * Upper bound on photos, 8 unless the chosen category gives its own value.
     */
    protected int maxPhotos = 8;

    protected CategoryInputChooser categoryInput;
    protected InputTextEdit titleInput, descriptionInput, priceInput, personInput, emailInput, phoneInput;
    protected InputChooser locationInput;
    protected ViewGroup paramsContainer, photosContainer;
    protected View submit;
    protected PromotionController promotionController;

    /**
     * Called by the host before the fragment is attached: only marks the definitions as there.
     */
    public void onParametersLoaded() {
        // showForm enables submit only when this is true and categories are loaded.
        parametersLoaded = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeping the instance across configuration changes keeps fields, photos, the key and
        // running tasks; only the views are rebuilt in onCreateView.
        setRetainInstance(true);
        ArrayList<NewAdvertPhoto> given = getArguments().getParcelableArrayList("photos");
        if (given != null) {
            photos.addAll(given);
        }
        field(new CategoryParameterField("category_id", getString(R.string.post_category), null));
        field(new ParameterField("title", getString(R.string.post_title), null));
        field(new ParameterField("description", getString(R.string.post_description), null));
        for (String key : new String[]{"region_id", "city_id", "district_id", "map_lat", "map_lon", "map_radius",
                "person", "email", "phone", "riak_key", "payment_code", "sms_number", "id"}) {
            // These fields have no input of their own; post, fillFrom or the promotion controller
            // set them, and they are sent only when non-empty.
            field(new ParameterField(key, key, null));
        }
        fields.get("category_id").value = getArguments().getString("categoryId");
        PersonalPostData personal = (PersonalPostData) getArguments().getSerializable("personalPostData");
        if (personal != null) {
            // Only keys already registered above take a saved value, so unknown entries in the
            // saved details are ignored.
            for (Map.Entry<String, String> e : personal.params.entrySet()) {
                if (fields.containsKey(e.getKey())) {
                    fields.get(e.getKey()).setValue(e.getValue());
                }
            }
        }
        // A null source loads only the categories; otherwise the ad under that source is loaded
        // too and fills the form.
        new LoadTask().execute(getArguments().getString("source"));
    }

    private ParameterField field(ParameterField f) {
        fields.put(f.postKey, f);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_post_ad_form, container, false);
        categoryInput = (CategoryInputChooser) view.findViewById(R.id.post_category);
        titleInput = (InputTextEdit) view.findViewById(R.id.post_title);
        descriptionInput = (InputTextEdit) view.findViewById(R.id.post_description);
        priceInput = (InputTextEdit) view.findViewById(R.id.post_price);
        locationInput = (InputChooser) view.findViewById(R.id.post_location);
        personInput = (InputTextEdit) view.findViewById(R.id.post_person);
        emailInput = (InputTextEdit) view.findViewById(R.id.post_email);
        phoneInput = (InputTextEdit) view.findViewById(R.id.post_phone);
        paramsContainer = (ViewGroup) view.findViewById(R.id.post_params);
        photosContainer = (ViewGroup) view.findViewById(R.id.post_photos);
        submit = view.findViewById(R.id.post_submit);

        // Inputs are bound to the same field objects stored in fields, so values written back in
        // readForm are what gets posted.
        categoryInput.setParameterField(fields.get("category_id"));
        categoryInput.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseCategory();
            }
        });
        // Title needs 5 to 70 characters and description 10 to 4000, on top of being required.
        bindText(titleInput, "title", Validators.all(java.util.Arrays.asList(Validators.required(), Validators.length(5, 70))));
        bindText(descriptionInput, "description", Validators.all(java.util.Arrays.asList(Validators.required(), Validators.length(10, 4000))));
        priceInput.setInputType(InputTextEdit.InputMethod.DIGIT);
        bindText(personInput, "person", null);
        bindText(emailInput, "email", Validators.all(java.util.Arrays.asList(Validators.required(), Validators.email())));
        bindText(phoneInput, "phone", Validators.createPhoneNumberValidator());
        // The location input gets its own field, not one from fields; post copies the location ids
        // and coordinates into fields.
        locationInput.setParameterField(new ParameterField("location", getString(R.string.post_location), null));
        locationInput.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapLocationChooserActivity.start(getActivity(), true, location);
            }
        });
        view.findViewById(R.id.post_add_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MultiPhotoChooseActivity.start(PostAdFormFragment.this, galleryPhotos, maxPhotos);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post();
            }
        });
        // Restored right after creation so a recreated view shows the promotion chosen before.
        promotionController = new PromotionController(view, this, getActivity());
        promotionController.restoreState(savedInstanceState);
        // Fills the new views from the fields; if LoadTask has not finished, categories are empty
        // and submit stays disabled until its onPostExecute calls showForm again.
        showForm();
        return view;
    }

    private void bindText(InputTextEdit input, String key, pl.norravia.validators.base.Validator validator) {
        ParameterField field = fields.get(key);
        // The value is read before binding, and a null value leaves the input's text as the layout
        // has it.
        String value = field.getValue();
        input.setParameterField(field);
        input.setValidator(validator);
        if (value != null) {
            input.setValue(value);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (promotionController != null) {
            promotionController.saveState(outState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so uploads finishing in the background do not touch the
        // views.
        uploadedReceiver.register(getContext());
    }

    @Override
    public void onPause() {
        uploadedReceiver.unregister(getContext());
        super.onPause();
    }

    private final ActionBroadcastReceiver uploadedReceiver = new ActionBroadcastReceiver(PHOTO_UPLOADED) {
        @Override
        public void onBroadcast(android.content.Context context, Intent intent) {
            showPhotos();
        }
    };

    // ------------------------------------------------------------------ form

    /**
     * Fills the inputs from the fields once the categories (and, when editing, the ad) are loaded.
     */
    protected void showForm() {
        if (getView() == null && categoryInput == null) {
            return;
        }
        ParameterField category = fields.get("category_id");
        // Empty and "0" both mean no category, so no parameter inputs are built for them.
        if (!TextUtils.isEmpty(category.value) && !"0".equals(category.value)) {
            setCategory(category.value);
        }
        titleInput.setValue(nonNull(fields.get("title").getValue()));
        descriptionInput.setValue(nonNull(fields.get("description").getValue()));
        showLocation();
        showPhotos();
        submit.setEnabled(parametersLoaded && !categories.isEmpty());
    }

    private static String nonNull(String s) {
        return s != null ? s : "";
    }

    protected void chooseCategory() {
        final List<Category> leaves = new ArrayList<>();
        final List<String> names = new ArrayList<>();
        // Only leaf categories can be chosen; names carry their full path, so the dialog index
        // matches leaves.
        collectLeaves(categories, "", leaves, names);
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.post_category)
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Validating at once clears the required error set by an earlier failed
                        // submit.
                        setCategory(leaves.get(which).id);
                        categoryInput.validate();
                    }
                })
                .show();
    }

    /**
     * Walks the tree depth first; a category with a child list recurses with its name added to the
     * prefix. For example A with child B with child C gives the single entry "A > B > C".
     */
    private static void collectLeaves(List<Category> list, String prefix, List<Category> leaves, List<String> names) {
        for (Category c : list) {
            if (c.childs == null || c.childs.isEmpty()) {
                leaves.add(c);
                names.add(prefix + c.name);
            } else {
                collectLeaves(c.childs, prefix + c.name + " > ", leaves, names);
            }
        }
    }

    /**
     * Backtracking search: each category is pushed, and popped again if neither it nor a
     * descendant has the id, so on success path runs from the root to the match, for example [A,
     * B, C] for C.
     */
    private static boolean findPath(List<Category> list, String id, List<Category> path) {
        for (Category c : list) {
            path.add(c);
            if (id.equals(c.id) || (c.childs != null && findPath(c.childs, id, path))) {
                return true;
            }
            path.remove(path.size() - 1);
        }
        return false;
    }

    /**
     * Selects the category and builds its parameter inputs and promotions.
     */
    protected void setCategory(String id) {
        List<Category> path = new ArrayList<>();
        // An id not in the loaded tree is ignored, leaving the current category and inputs as they
        // were.
        if (!findPath(categories, id, path)) {
            return;
        }
        Category chosen = path.get(path.size() - 1);
        CategoryParameterField field = (CategoryParameterField) fields.get("category_id");
        field.setValue(id);
        field.displayValue = chosen.name;
        field.parentsList = new ArrayList<>();
        // Every category on the path except the chosen one is stored as an (id, name) pair of its
        // parents, so [A, B, C] gives [A, B].
        for (Category parent : path.subList(0, path.size() - 1)) {
            field.parentsList.add(new SerializablePair<>(parent.id, parent.name));
        }
        maxPhotos = chosen.maxPhotos != null ? chosen.maxPhotos : 8;
        categoryInput.setParameterField(field);
        buildParameters(id);
        // Prices depend on the category and, for an edit, on adId, so they are fetched again on
        // each change.
        new PromotionsTask().execute(id);
    }

    /**
     * One input per parameter definition of the category: a choice for selects, text otherwise.
     * The price is the adding price field.
     */
    protected void buildParameters(String categoryId) {
        // Old parameter inputs are dropped; values already in fields under the same post key are
        // carried into the new inputs below.
        paramsContainer.removeAllViews();
        paramInputs.clear();
        Parameters parameters = TablicaApplication.getParametersController().getParameters();
        // Without loaded definitions the category gets no parameter inputs and the price input
        // keeps its earlier state.
        if (parameters == null) {
            return;
        }
        Map<Integer, AccordionBlock> groups = new HashMap<>();
        for (Parameter definition : parameters.parameters) {
            // A definition applies only when its category list names this id.
            if (!definition.categories.contains(categoryId)) {
                continue;
            }
            ParameterField old = fields.get(definition.postKey);
            InputBase input;
            ParameterField field;
            // The price parameter reuses the layout's price input instead of a new one, and is not
            // placed in a group.
            if (ParameterField.TYPE_PRICE.equals(definition.type)) {
                field = new AddingPriceParameterField(definition);
                field.validators = definition.validators;
                ((AddingPriceParameterField) field).value = new HashMap<>();
                input = priceInput;
                priceInput.setParameterField(field);
                priceInput.setValidator(Validators.fromRules(definition.validators));
                // A previous price field keeps its amount in slot "1" of its value map; that
                // amount seeds the new field and input.
                String amount = old instanceof AddingPriceParameterField ? ((AddingPriceParameterField) old).value.get("1") : null;
                priceInput.setValue(nonNull(amount));
                if (amount != null) {
                    field.setValue(amount);
                }
            } else {
                field = ParametersLoader.createField(definition, parameters);
                // Value fields, which have a list of choices, get a spinner; all others get a text
                // input, numeric ones with a digit keyboard.
                if (field instanceof ValueParameterField) {
                    input = new InputSpinner(getContext());
                    ((InputSpinner) input).setValidator(Validators.fromRules(definition.validators));
                } else {
                    InputTextEdit text = new InputTextEdit(getContext());
                    text.setValidator(Validators.fromRules(definition.validators));
                    if (definition.isNumeric) {
                        text.setInputType(InputTextEdit.InputMethod.DIGIT);
                    }
                    input = text;
                }
                if (old != null && old.getValue() != null) {
                    field.setValue(old.getValue());
                }
                input.setParameterField(field);
                if (field.getValue() != null) {
                    input.setValue(field.getValue());
                }
                groupFor(definition.addingGroupId, groups).addView(input);
            }
            fields.put(definition.postKey, field);
            paramInputs.put(definition.postKey, input);
        }
        // The price input shows only when the category has a price parameter.
        priceInput.setVisibility(paramInputs.containsValue(priceInput) ? View.VISIBLE : View.GONE);
    }

    /**
     * The block of the adding group, titled with the group's name; the form itself for a parameter
     * of no named group.
     */
    private ViewGroup groupFor(Integer groupId, Map<Integer, AccordionBlock> groups) {
        // A group with no name puts the input straight into the parameters container.
        String name = TablicaApplication.getParametersController().getGroupName(groupId);
        if (name == null) {
            return paramsContainer;
        }
        // Blocks are made lazily, once per group within one build, and are added in the order
        // their first parameter appears.
        AccordionBlock block = groups.get(groupId);
        if (block == null) {
            block = new AccordionBlock(getContext());
            block.setTitle(name);
            groups.put(groupId, block);
            paramsContainer.addView(block);
        }
        return block;
    }

    protected void showLocation() {
        ParameterField field = locationInput.getParameterField();
        // With no location the field and input are cleared to an empty caption.
        String caption = location != null ? location.getCaption() : null;
        field.setValue(caption);
        locationInput.setParameterField(field);
        locationInput.setValue(nonNull(caption));
    }

    /**
     * The inputs' values into the fields; true when every input passes its rules.
     */
    protected boolean readForm() {
        boolean valid = true;
        // Category and location have no validator of their own here; empty, "0" or a location
        // without a decoded position count as missing.
        if (TextUtils.isEmpty(fields.get("category_id").getValue()) || "0".equals(fields.get("category_id").getValue())) {
            categoryInput.setError(getString(R.string.validation_required));
            valid = false;
        }
        if (location == null || !location.isPositionDecoded()) {
            locationInput.setError(getString(R.string.validation_required));
            valid = false;
        }
        List<InputBase> inputs = new ArrayList<>(java.util.Arrays.asList(titleInput, descriptionInput, personInput, emailInput, phoneInput));
        inputs.addAll(paramInputs.values());
        for (InputBase input : inputs) {
            // &= evaluates every validate call, so all failing inputs show errors at once rather
            // than stopping at the first.
            valid &= input.validate();
            // The price input is only in the list when the category has a price parameter, and its
            // field is written separately after the loop.
            if (input != priceInput) {
                input.getParameterField().setValue(input.getValue());
            }
        }
        if (paramInputs.containsValue(priceInput)) {
            ParameterField price = priceInput.getParameterField();
            price.setValue(priceInput.getValue());
        }
        return valid;
    }

    /**
     * The form as the server takes it: a map value goes as key[slot].
     */
    protected HashMap<String, String> toPostParams() {
        HashMap<String, String> params = new HashMap<>();
        // Price fields post every slot of their map, empty or not, as postKey[slot], so postKey p
        // with slot "1" and value "100" gives p[1]=100; other fields are left out when empty.
        for (ParameterField field : fields.values()) {
            if (field instanceof AddingPriceParameterField) {
                for (Map.Entry<String, String> e : ((AddingPriceParameterField) field).value.entrySet()) {
                    params.put(field.postKey + "[" + e.getKey() + "]", e.getValue());
                }
            } else if (!TextUtils.isEmpty(field.getValue())) {
                params.put(field.postKey, field.getValue());
            }
        }
        return params;
    }

    protected void post() {
        if (!readForm()) {
            Toast.makeText(getContext(), R.string.post_fix_errors, Toast.LENGTH_SHORT).show();
            return;
        }
        // Location parts are copied only here, right before sending, so they always match the last
        // picked location.
        if (location != null) {
            fields.get("region_id").setValue(location.getRegionId());
            fields.get("city_id").setValue(location.getCityId());
            fields.get("district_id").setValue(location.getDistrictId());
            fields.get("map_lat").setValue(location.getLatitude());
            fields.get("map_lon").setValue(location.getLongitude());
        }
        // Sends the key of the uploaded photos and, for an edit, the ad's id; when these are null
        // they are left out as empty.
        fields.get("riak_key").setValue(riakKey);
        fields.get("id").setValue(adId);
        promotionController.fillParameters(fields);
        // Disabled until onPosted runs, so a second tap cannot send the ad twice.
        submit.setEnabled(false);
        new PostTask().execute(toPostParams());
    }

    protected void onPosted(AddAdResponse response) {
        submit.setEnabled(true);
        // A null response means PostTask caught an exception.
        if (response == null) {
            Toast.makeText(getContext(), R.string.post_connection_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // Server errors are keyed by post key; keys with no matching input are skipped, and
        // city_id errors show on the location input.
        if (response.errors != null && !response.errors.isEmpty()) {
            for (Map.Entry<String, String> e : response.errors.entrySet()) {
                InputBase input = inputFor(e.getKey());
                if (input != null) {
                    input.setError(e.getValue());
                }
            }
            Toast.makeText(getContext(), R.string.post_fix_errors, Toast.LENGTH_SHORT).show();
            return;
        }
        // The poster's details from the form go to the host on success so it can keep them.
        PersonalPostData personal = new PersonalPostData();
        for (String key : new String[]{"person", "email", "phone"}) {
            personal.params.put(key, fields.get(key).getValue());
        }
        if (!response.isSucceeded()) {
            showMessage(getString(R.string.post_not_posted), response.getMessage());
            return;
        }
        PostingResult result = new PostingResult(response);
        result.userStatus = response.getUserStatus();
        result.categoryId = fields.get("category_id").getValue();
        result.photosCount = photos.size();
        result.isEdit = adId != null;
        // The host activity must implement one of the two listener interfaces.
        if (getActivity() instanceof PostAdCallbacks) {
            ((PostAdCallbacks) getActivity()).onPostingResult(result, personal, fields);
        } else {
            ((PostingResultListener) getActivity()).onPostingSuccess(result, personal, fields);
        }
    }

    private void showMessage(String title, String message) {
        if (getActivity() instanceof PostAdCallbacks) {
            ((PostAdCallbacks) getActivity()).onPostingMessage(title, message);
        } else {
            ((PostingResultListener) getActivity()).showMessage(title, message);
        }
    }

    protected InputBase inputFor(String key) {
        switch (key) {
            case "title": return titleInput;
            case "description": return descriptionInput;
            case "person": return personInput;
            case "email": return emailInput;
            case "phone": return phoneInput;
            case "category_id": return categoryInput;
            case "city_id": return locationInput;
            default: return paramInputs.get(key);
        }
    }

    // ------------------------------------------------------------------ photos, location

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // Location result: the picked location replaces the old one and is validated at once to
        // clear a missing-location error.
        if (requestCode == 1239) {
            location = data.getParcelableExtra("location_pick");
            showLocation();
            locationInput.validate();
        } else if (requestCode == 12396) {
            ArrayList<GalleryPhoto> chosen = data.getParcelableArrayListExtra("imageObject");
            // A null selection from the picker is taken as none selected.
            galleryPhotos = chosen != null ? chosen : new ArrayList<GalleryPhoto>();
            for (String path : data.getStringArrayListExtra("imagePath")) {
                // Paths already in photos are skipped, and adding stops at maxPhotos; with 6
                // photos, a limit of 8 and 3 new paths, only the first 2 are added. Each new photo
                // starts uploading at once.
                if (findPhoto(path) == null && photos.size() < maxPhotos) {
                    NewAdvertPhoto photo = new NewAdvertPhoto(path);
                    photo.setLocalPosition(photos.size());
                    photos.add(photo);
                    upload(photo);
                }
            }
            showPhotos();
        } else if (requestCode == 8000) {
            // Review result: the returned order is kept, but with this form's own photo objects,
            // so upload state and server slots survive.
            ArrayList<NewAdvertPhoto> edited = data.getParcelableArrayListExtra("extras_key_advert_photos");
            ArrayList<NewAdvertPhoto> kept = new ArrayList<>();
            for (NewAdvertPhoto photo : edited) {
                NewAdvertPhoto own = findPhoto(photo.getLocalPath());
                if (own != null) {
                    own.setRotate(photo.getRotate());
                    own.setRotateToSent(photo.getRotateToSent());
                    kept.add(own);
                }
            }
            // Photos dropped on the review screen are also dropped from the picker's selection, so
            // the next pick does not show them as chosen.
            for (NewAdvertPhoto photo : photos) {
                if (!kept.contains(photo)) {
                    removeGalleryPhoto(photo.getLocalPath());
                }
            }
            photos = kept;
            showPhotos();
            // Sends the new turns and order to the server.
            new PhotoChangesTask().execute();
        }
    }

    private void removeGalleryPhoto(String path) {
        // Runs backwards so removing an element does not shift the ones still to be checked.
        for (int i = galleryPhotos.size() - 1; i >= 0; i--) {
            if (path.equals(galleryPhotos.get(i).getPath())) {
                galleryPhotos.remove(i);
            }
        }
    }

    /**
     * Matches by local file path; null when no photo has it.
     */
    private NewAdvertPhoto findPhoto(String path) {
        for (NewAdvertPhoto photo : photos) {
            if (photo.getLocalPath().equals(path)) {
                return photo;
            }
        }
        return null;
    }

    protected void showPhotos() {
        if (photosContainer == null) {
            return;
        }
        // Rebuilds the whole strip on each call; a photo's state picks its look in the order
        // uploading, sent, failed, then waiting.
        photosContainer.removeAllViews();
        for (int i = 0; i < photos.size(); i++) {
            final NewAdvertPhoto photo = photos.get(i);
            final int position = i;
            PhotoViewHolder holder = new PhotoViewHolder(getContext(), photosContainer);
            holder.loadImage(photo.getLocalPath(), photo.getRotate());
            if (photo.isUploading()) {
                holder.showStartUploading();
            } else if (photo.isSent()) {
                holder.showSuccess(position);
            } else if (photo.isErrorOccurred()) {
                holder.showFailed();
            } else {
                holder.showWaiting();
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a failed photo retries its upload; tapping any photo not uploading
                    // opens the review screen at its position.
                    if (photo.isErrorOccurred()) {
                        upload(photo);
                        showPhotos();
                    } else if (!photo.isUploading()) {
                        NewAdPhotosActivity.start(PostAdFormFragment.this, photos, position);
                    }
                }
            });
            photosContainer.addView(holder.itemView);
        }
    }

    protected void upload(final NewAdvertPhoto photo) {
        // Flags are set before the task runs so the strip shows the photo as uploading at once.
        photo.setIsUploading(true);
        photo.setIsErrorOccurred(false);
        photo.setCategoryId(fields.get("category_id").getValue());
        photo.setAdId(adId);
        // The application context outlives the fragment, so the broadcast can still be sent after
        // the form is gone.
        final android.content.Context context = getContext().getApplicationContext();
        // One at a time, so that every photo goes under the key the first one got.
        new AsyncTask<Void, Void, NewAdvertPhotoUploadResponse>() {
            @Override
            protected NewAdvertPhotoUploadResponse doInBackground(Void... params) {
                try {
                    File file = new File(photo.getLocalPath());
                    MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                            RequestBody.create(MediaType.parse("image/jpeg"), file));
                    NewAdvertPhotoUploadResponse response = ApiClient.getApi().uploadPhotoToNewAd(part, null, adId, riakKey, photo.getCategoryId());
                    if (response.isSucceeded()) {
                        // Written from the background thread and read on the UI thread, which is
                        // why the field is volatile; a failed upload keeps the old key.
                        riakKey = response.riakKey;
                    }
                    return response;
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(NewAdvertPhotoUploadResponse response) {
                photo.setIsUploading(false);
                if (response != null && response.isSucceeded()) {
                    photo.setRiakId(response.riakKey);
                    photo.setServerSlot(response.slot);
                    photo.setServerPath(response.url);
                    photo.setIsSent(true);
                } else {
                    photo.setIsErrorOccurred(true);
                }
                // Sent whether or not the upload worked, so the strip always leaves the uploading
                // state.
                ActionBroadcastReceiver.send(context, new Intent(PHOTO_UPLOADED).putExtra("photo_uploaded", (android.os.Parcelable) photo));
            }
        }.execute();
    }

    /**
     * Rotations made on the review screen and the photos' order, sent to the server.
     */
    private class PhotoChangesTask extends AsyncTask<Void, Void, Void> {
        /**
         * The list is copied when the task is created on the UI thread, so later changes to photos
         * do not affect the background loop.
         */
        private final ArrayList<NewAdvertPhoto> list = new ArrayList<>(photos);

        @Override
        protected Void doInBackground(Void... params) {
            // Without a key no photo has been uploaded, so there is nothing to turn or order.
            if (riakKey == null) {
                return null;
            }
            ArrayList<String> slots = new ArrayList<>();
            try {
                for (NewAdvertPhoto photo : list) {
                    // Only sent photos have a server slot, so unsent ones are left out of both the
                    // turns and the order.
                    if (!photo.isSent()) {
                        continue;
                    }
                    if (photo.getRotateToSent().getValue() != 0) {
                        ApiClient.getApi().rotateUplodaedPhoto(photo.getServerSlot(), riakKey, photo.getRotateToSent().getValue(), adId);
                        // The pending turn is cleared after sending it, so the same turn is not
                        // sent again by a later task.
                        photo.setRotateToSent(pl.norravia.android.images.ImageRotation.Degrees_0);
                    }
                    slots.add(String.valueOf(photo.getServerSlot()));
                }
                ApiClient.getApi().sendUploadedPhotoOrder(riakKey, adId, slots);
            } catch (Exception e) {
                // the order and turns are sent again with the next change
            }
            return null;
        }
    }

    // ------------------------------------------------------------------ server

    private class LoadTask extends AsyncTask<String, Void, Adding> {
        private List<Category> loaded;

        @Override
        protected Adding doInBackground(String... source) {
            try {
                // Categories are stored before the ad is fetched, so if fetching the ad fails the
                // categories still reach the form.
                loaded = ApiClient.getApi().categories().categories;
                return source[0] != null ? ApiClient.getApi().getAdding(source[0]) : null;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Adding adding) {
            if (loaded != null) {
                categories.clear();
                categories.addAll(loaded);
            }
            if (adding != null && adding.data != null) {
                fillFrom(adding.data);
            }
            // Without a view the form is filled later from onCreateView's showForm.
            if (categoryInput != null) {
                showForm();
            }
        }
    }

    /**
     * The ad being edited into the fields.
     */
    protected void fillFrom(AddingData data) {
        adId = data.id;
        // Taking the ad's key makes new uploads join the photos it already has.
        riakKey = data.riakKey;
        fields.get("category_id").value = data.categoryId;
        fields.get("title").setValue(data.title);
        fields.get("description").setValue(data.description);
        fields.get("person").setValue(data.personName);
        fields.get("email").setValue(data.emailAddress);
        fields.get("phone").setValue(data.phone);
        if (data.params != null) {
            Parameters parameters = TablicaApplication.getParametersController().getParameters();
            for (Parameter definition : parameters != null ? parameters.parameters : new ArrayList<Parameter>()) {
                // Parameter values come keyed by parameter key; a price keeps its whole slot map,
                // while other parameters keep the value stored under the empty slot.
                HashMap<String, String> value = data.params.params.get(definition.key);
                if (value == null) {
                    continue;
                }
                ParameterField field = ParametersLoader.createField(definition, parameters);
                if (ParameterField.TYPE_PRICE.equals(definition.type)) {
                    field = new AddingPriceParameterField(definition);
                    field.setValue(value);
                } else {
                    field.setValue(value.get(""));
                }
                fields.put(definition.postKey, field);
            }
        }
        // The location is rebuilt from the ad's ids and city label; a position is set only when
        // the ad's map position can be decoded.
        location = new LocationPickData();
        location.setCityRegionAndDistrictIds(data.districtId, data.cityId, data.regionId);
        location.setCaption(data.cityLabel);
        if (data.getDecodedMapPosition() != null) {
            location.setPosition(data.getDecodedMapPosition().getLatitudeStr(), data.getDecodedMapPosition().getLongitudeStr());
        }
        // The inputs are updated only if they exist; otherwise bindText in onCreateView shows
        // these values.
        if (personInput != null) {
            personInput.setValue(nonNull(data.personName));
            emailInput.setValue(nonNull(data.emailAddress));
            phoneInput.setValue(nonNull(data.phone));
        }
    }

    private class PromotionsTask extends AsyncTask<String, Void, PromotionPrices> {
        @Override
        protected PromotionPrices doInBackground(String... category) {
            try {
                return ApiClient.getApi().getPromotionsPrices(category[0], null, adId);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(PromotionPrices prices) {
            // Prices arriving after the fragment is detached are dropped.
            if (prices != null && isAdded()) {
                promotionController.showPromotionGroup(prices);
            }
        }
    }

    private class PostTask extends AsyncTask<HashMap<String, String>, Void, AddAdResponse> {
        @Override
        protected AddAdResponse doInBackground(HashMap<String, String>... params) {
            try {
                return ApiClient.getApi().postAd(params[0]);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(AddAdResponse response) {
            // A response arriving after the fragment is detached is dropped, so submit stays
            // disabled on that instance.
            if (isAdded()) {
                onPosted(response);
            }
        }
    }
}

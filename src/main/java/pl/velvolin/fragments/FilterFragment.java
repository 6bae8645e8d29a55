/*
 * Keeps every filter as a ParameterField in one map keyed by parameter name, taken from the saved
 * state, the arguments or the stored search fields, in that order. onCreate starts the category
 * load, the city-name load and a one-shot GPS fix whose nearby cities arrive as a LocationFound
 * event. onCreateView wires the query and location boxes to server suggestions and calls bind to
 * draw the map. Apply copies the price boxes and the query into the map and hands it to the host;
 * the reset button only notifies the host.
 */
package pl.velvolin.fragments;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.norravia.searchsuggestions.adapter.SuggestionAdapter;
import pl.norravia.searchsuggestions.converter.SearchSuggestionListener;
import de.greenrobot.event.EventBus;
import pl.velvolin.R;
import pl.velvolin.data.LocationAutocompleteData;
import pl.velvolin.data.QuerySuggestions;
import pl.velvolin.data.SearchParam;
import pl.velvolin.data.category.Category;
import pl.velvolin.data.fields.ParameterField;
import pl.velvolin.data.fields.RangeParameterField;
import pl.velvolin.data.location.City;
import pl.velvolin.data.location.LocationResult;
import pl.velvolin.events.LocationFound;
import pl.velvolin.helpers.suggestions.search.LocationSearchViewOlx;
import pl.velvolin.helpers.suggestions.search.QuerySearchParamSearchViewOlx;
import pl.velvolin.interfaces.FilterChangeListener;
import pl.velvolin.logic.ApiClient;
import pl.velvolin.logic.CategoryTreeStore;
import pl.velvolin.logic.ParametersLoader;
import pl.velvolin.services.GetUserCityService;
import pl.velvolin.widgets.inputs.InputChooser;
import pl.velvolin.widgets.inputs.InputTextEdit;
import pl.velvolin.widgets.search.SearchView;

import retrofit.RetrofitError;

/**
 * The search filters: the query (with suggestions from the server), the category and the price
 * range. Apply hands the fields to the host, a FilterChangeListener.
 */
public class FilterFragment extends Fragment {

    private static final String ARG_FIELDS = "fields";
    private static final String KEY_QUERY = "q";
    private static final String KEY_CATEGORY = "category_id";
    private static final String KEY_PRICE = "price";
    /**
     * Request code of the location permission prompt, matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_LOCATION = 7201;

    /**
     * The filters by parameter name, such as q, category_id and price, plus region_id, city_id and
     * district_id once a place is picked; saved whole in onSaveInstanceState.
     */
    private HashMap<String, ParameterField> fields;
    /**
     * Top-level categories from the server; the same list object is refilled, never replaced.
     */
    private final ArrayList<Category> categories = new ArrayList<>();

    private QuerySearchParamSearchViewOlx queryView;
    private LocationSearchViewOlx locationView;
    /**
     * The suggestion row last handed to getSuggestionText, read when a suggestion is selected.
     */
    private LocationResult chosenLocation;
    private InputChooser categoryInput;
    private InputTextEdit priceFrom;
    private InputTextEdit priceTo;

    public static FilterFragment newInstance(HashMap<String, ParameterField> fields) {
        FilterFragment fragment = new FilterFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_FIELDS, fields);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments, so filters edited before recreation survive; the
        // stored search fields are copied in only when neither holds a map.
        Bundle from = savedInstanceState != null ? savedInstanceState : getArguments();
        fields = from != null ? (HashMap<String, ParameterField>) from.getSerializable(ARG_FIELDS) : null;
        if (fields == null) {
            fields = new HashMap<>(ParametersLoader.loadSearchFields(getContext()));
        }
        // bind, readPrice and resetFilters cast the price entry to RangeParameterField, so one is
        // always put in.
        if (!fields.containsKey(KEY_PRICE)) {
            fields.put(KEY_PRICE, new RangeParameterField(KEY_PRICE, getString(R.string.filter_price), null));
        }
        new LoadCategoriesTask().execute();
        // A fix of the user's position gives the nearby cities (GetUserCityService, LocationFound).
        EventBus.getDefault().register(this);
        // With the permission already granted the fix is requested at once; otherwise it is
        // requested in onRequestPermissionsResult after the user grants it.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            requestLocationFix();
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
        }
        ParameterField city = fields.get("city_id");
        // The city name is loaded only when both a city value and a region field exist, because
        // cities are listed per region.
        if (city != null && !TextUtils.isEmpty(city.getValue()) && fields.get("region_id") != null) {
            new LoadCityNameTask().execute(fields.get("region_id").getValue(), city.getValue());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter, container, false);
        queryView = view.findViewById(R.id.filter_query);
        categoryInput = view.findViewById(R.id.filter_category);
        priceFrom = view.findViewById(R.id.filter_price_from);
        priceTo = view.findViewById(R.id.filter_price_to);
        // Both price boxes accept digits only.
        priceFrom.setInputType(InputTextEdit.InputMethod.DIGIT);
        priceTo.setInputType(InputTextEdit.InputMethod.DIGIT);

        queryView.setAdapter(new SuggestionAdapter<SearchParam>(getContext(), null) {
            @Override
            protected List<SearchParam> findSuggestions(String text) {
                List<SearchParam> found = new ArrayList<>();
                try {
                    QuerySuggestions suggestions = ApiClient.getApi().getQuerySuggestionsAutocomplete(text);
                    // Each server suggestion map becomes a SearchParam built with the typed text.
                    for (Map<String, Object> suggestion : suggestions.suggestions) {
                        found.add(new SearchParam().fromInputAutocomplete(suggestion, text));
                    }
                } catch (RetrofitError e) {
                    return null;
                }
                return found;
            }
        }, new SearchSuggestionListener<SearchParam>() {
            @Override
            public String getSuggestionText(SearchParam item) {
                return item.value;
            }
        });
        queryView.setOnQueryTextListener(new SearchView.QueryTextListener() {
            @Override
            public void onSuggestionSelected(String text) {
                // Picking a suggestion and submitting both pass the text straight to the host; the
                // map's query field changes only in apply and setSearchQuery.
                host().onSearchQueryChanged(text);
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                host().onSearchQueryChanged(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        locationView = view.findViewById(R.id.filter_location);
        locationView.setAdapter(new SuggestionAdapter<LocationResult>(getContext(), null) {
            @Override
            protected List<LocationResult> findSuggestions(String text) {
                List<LocationResult> found = new ArrayList<>();
                try {
                    for (LocationAutocompleteData city : ApiClient.getApi().getCitySuggestion(text, 0)) {
                        found.add(new LocationResult(city));
                    }
                } catch (RetrofitError e) {
                    return null;
                }
                return found;
            }

            @Override
            protected CharSequence getText(LocationResult item) {
                return item.getName();
            }
        }, new SearchSuggestionListener<LocationResult>() {
            @Override
            public String getSuggestionText(LocationResult item) {
                // Asked for the picked row only, just before onSuggestionSelected.
                chosenLocation = item;
                return item.getName();
            }
        });
        locationView.setOnQueryTextListener(new SearchView.QueryTextListener() {
            @Override
            public void onSuggestionSelected(String text) {
                // Uses the row recorded by getSuggestionText, since only the text reaches this
                // callback.
                setLocation(chosenLocation);
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting typed text sets no location; only a picked suggestion does.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        categoryInput.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseCategory();
            }
        });
        view.findViewById(R.id.filter_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply();
            }
        });
        view.findViewById(R.id.filter_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset is handled by the host; this button clears nothing in the fragment itself.
                host().onFilterReset();
            }
        });
        // bind draws the map into the new views, and offerFoundCities shows cities found before
        // the view existed.
        bind();
        offerFoundCities();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus and stops the GPS request, so no event or fix reaches a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        ((LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, since only one permission was asked for.
        if (requestCode == REQUEST_LOCATION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestLocationFix();
        }
    }

    /**
     * Asks for one GPS fix only; the null looper delivers the callback on the calling thread's
     * looper, here the main thread.
     */
    @SuppressWarnings("MissingPermission")
    private void requestLocationFix() {
        ((LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE))
                .requestSingleUpdate(LocationManager.GPS_PROVIDER, locationListener, null);
    }

    /**
     * Kept in a field so the same listener can be removed in onDestroy.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            GetUserCityService.start(getContext(), location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * Runs on the main thread for each LocationFound and refreshes the offered cities.
     */
    public void onEventMainThread(LocationFound event) {
        offerFoundCities();
    }

    /**
     * The location box offers the cities near the user's last position.
     */
    @SuppressWarnings("unchecked")
    private void offerFoundCities() {
        // Does nothing before the view exists or before any cities are stored; onCreateView calls
        // it again once the view is built.
        if (locationView == null || CategoryTreeStore.getLocations() == null) {
            return;
        }
        ArrayList<LocationResult> found = new ArrayList<>();
        for (LocationAutocompleteData city : CategoryTreeStore.getLocations()) {
            found.add(new LocationResult(city));
        }
        // The cast matches the adapter set on the location box in onCreateView.
        SuggestionAdapter<LocationResult> adapter = (SuggestionAdapter<LocationResult>) locationView.getAutocomplete().getAdapter();
        adapter.setItems(found);
        adapter.notifyDataSetChanged();
        // The drop-down opens only while the box is attached to a window, which showDropDown
        // needs.
        if (locationView.getWindowToken() != null) {
            locationView.getAutocomplete().showDropDown();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // readPrice runs first so typed prices are in the saved map; it does nothing when no view
        // was built.
        readPrice();
        outState.putSerializable(ARG_FIELDS, fields);
    }

    private FilterChangeListener host() {
        // The hosting activity must implement FilterChangeListener; any other host fails here with
        // a ClassCastException.
        return (FilterChangeListener) getActivity();
    }

    public void setSearchQuery(String query) {
        // Creates the query field when it is missing, so apply always leaves a q entry; the box is
        // updated without submitting.
        ParameterField field = fields.get(KEY_QUERY);
        if (field == null) {
            field = new ParameterField(KEY_QUERY, getString(R.string.filter_query), null);
            fields.put(KEY_QUERY, field);
        }
        field.setValue(query);
        queryView.setQuery(query, false);
    }

    /**
     * The picked place becomes the region, city and district filters.
     */
    private void setLocation(LocationResult location) {
        // Each call puts three fresh fields, replacing any earlier region, city and district
        // entries with the picked place's ids.
        String[][] ids = {{"region_id", location.getRegionId()}, {"city_id", location.getCityId()},
                {"district_id", location.getDistrictId()}};
        for (String[] id : ids) {
            ParameterField field = new ParameterField(id[0], getString(R.string.filter_location), null);
            field.setValue(id[1]);
            fields.put(id[0], field);
        }
    }

    /**
     * Empties every filter.
     */
    public void resetFilters() {
        // Clears every value and display text, then the price map, redraws the boxes and empties
        // the location box without triggering suggestions.
        for (ParameterField field : fields.values()) {
            field.clearValue();
            field.displayValue = "";
        }
        ((RangeParameterField) fields.get(KEY_PRICE)).value.clear();
        bind();
        locationView.getAutocomplete().setText("", false);
    }

    private void bind() {
        ParameterField query = fields.get(KEY_QUERY);
        // A missing field or a null query shows as an empty box.
        queryView.setQuery(query != null && query.getValue() != null ? query.getValue() : "", false);
        ParameterField category = fields.get(KEY_CATEGORY);
        // The category field is created here when absent, and its label is reset each time, so
        // chooseCategory finds it.
        if (category == null) {
            category = new ParameterField(KEY_CATEGORY, getString(R.string.filter_category), null);
            fields.put(KEY_CATEGORY, category);
        }
        category.label = getString(R.string.filter_category);
        categoryInput.setParameterField(category);
        HashMap<String, String> price = ((RangeParameterField) fields.get(KEY_PRICE)).value;
        // A missing from or to key shows as an empty box.
        priceFrom.setValue(price.containsKey("from") ? price.get("from") : "");
        priceTo.setValue(price.containsKey("to") ? price.get("to") : "");
    }

    private void chooseCategory() {
        // Flattens two levels into parallel lists, each parent followed by its children: A with
        // children B and C, then D, gives A, A > B, A > C, D, and the picked index reads the same
        // position in choices, so index 2 is C.
        final List<Category> choices = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (Category category : categories) {
            choices.add(category);
            names.add(category.name);
            if (category.childs != null) {
                for (Category child : category.childs) {
                    choices.add(child);
                    names.add(category.name + " > " + child.name);
                }
            }
        }
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.filter_category)
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ParameterField field = fields.get(KEY_CATEGORY);
                        // Stores the id as the value and the bare name, without its parent, as the
                        // display text.
                        field.setValue(choices.get(which).id);
                        field.displayValue = choices.get(which).name;
                        categoryInput.setParameterField(field);
                    }
                })
                .show();
    }

    /**
     * Builds a new price map from the boxes and leaves out empty ones: from 100 with an empty to
     * gives {from=100}. Returns early before the view exists.
     */
    private void readPrice() {
        if (priceFrom == null) {
            return;
        }
        HashMap<String, String> price = new HashMap<>();
        if (!TextUtils.isEmpty(priceFrom.getValue())) {
            price.put("from", priceFrom.getValue());
        }
        if (!TextUtils.isEmpty(priceTo.getValue())) {
            price.put("to", priceTo.getValue());
        }
        ((RangeParameterField) fields.get(KEY_PRICE)).value = price;
    }

    private void apply() {
        // Reads the boxes into the map first so the host gets the current price and query.
        readPrice();
        setSearchQuery(queryView.getQuery().toString());
        host().onFiltersApplied(fields);
    }

    /**
     * The category tree, for the category choice.
     */
    private class LoadCategoriesTask extends AsyncTask<Void, Void, List<Category>> {

        @Override
        protected List<Category> doInBackground(Void... voids) {
            try {
                return ApiClient.getApi().categories().categories;
            } catch (RetrofitError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<Category> result) {
            // A failed load keeps the old list; on success the chosen category's name is shown on
            // the category input if the id is found anywhere in the tree.
            if (result != null) {
                categories.clear();
                categories.addAll(result);
                ParameterField field = fields.get(KEY_CATEGORY);
                Category chosen = findCategory(result, field.getValue());
                if (chosen != null) {
                    field.displayValue = chosen.name;
                    categoryInput.setParameterField(field);
                }
            }
        }
    }

    /**
     * Depth-first search checking each parent before its children, through every level; a null
     * list or id gives null.
     */
    private static Category findCategory(List<Category> tree, String id) {
        if (tree == null || id == null) {
            return null;
        }
        for (Category category : tree) {
            Category found = id.equals(category.id) ? category : findCategory(category.childs, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The name of the city filtered on, for the location box.
     */
    private class LoadCityNameTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... ids) {
            try {
                // Lists the cities of region ids[0] and returns the name of the one whose id
                // equals ids[1]; no match or a failed call gives null.
                for (City city : ApiClient.getApi().listCities(ids[0]).cities) {
                    if (ids[1].equals(city.getCityId())) {
                        return city.getName();
                    }
                }
            } catch (RetrofitError e) {
                return null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String name) {
            // The name goes in without triggering suggestions; the view check covers a result that
            // arrives before onCreateView.
            if (name != null && locationView != null) {
                locationView.getAutocomplete().setText(name, false);
            }
        }
    }
}

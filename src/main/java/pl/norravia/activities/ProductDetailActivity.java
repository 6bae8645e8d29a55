/*
 * Shows the paid packages for one promotion type, "topads" or "pushup", with a matching title,
 * description and image. It starts payment for the package the user picks. All inputs come from
 * intent extras set by start: the type and package list are read in configureContent, and the
 * phone and ad id in onPackageSelected. ButterKnife binds the views before configureContent runs.
 */
package pl.norravia.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.olxmena.horizontal.R;

import java.util.ArrayList;
import java.util.HashMap;

import pl.norravia.adapters.PackagesAdapter;
import pl.velvolin.activities.BaseActivity;
import pl.velvolin.application.TablicaApplication;
import pl.velvolin.data.net.responses.PaidPackage;
import pl.velvolin.tracker.Tracker;
import pl.velvolin.tracker.trackers.pages.PackageDetailTracker;

public class ProductDetailActivity extends BaseActivity implements PackagesAdapter.OnPackageSelectedListener {

    @BindView(R.id.list_packages)
    ListView mListPackages;

    @BindView(R.id.desc_package)
    TextView mDescription;

    @BindView(R.id.image_package)
    ImageView mImage;

    /**
     * what must be non-null, since configureContent calls equals on it. It is also passed to the
     * adapter as the type.
     */
    public static void start(Context context, String what, ArrayList<PaidPackage> pack, String phone, String id) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("packages", pack);
        intent.putExtra("title", what);
        intent.putExtra("phone", phone);
        intent.putExtra("ad_id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.package_detail_layout);
        ButterKnife.bind(this);
        configureContent();
    }

    private void configureContent() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        String title = getIntent().getStringExtra("title");
        String toolBaTitle = null;
        // Any other type leaves the toolbar title null and the description and image as the layout
        // defines them, with no view tracked.
        if (title.equals("topads")) {
            toolBaTitle = getString(R.string.feature_your_ad);
        } else if (title.equals("pushup")) {
            toolBaTitle = getString(R.string.bump_up_your_ad);
        }
        actionBar.setTitle(toolBaTitle);
        if (title.equals("pushup")) {
            mDescription.setText(getString(R.string.bump_up_description));
            mImage.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.bump_up));
            trackView("pushup");
        } else if (title.equals("topads")) {
            mDescription.setText(getString(R.string.feature_ad_desc));
            mImage.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.feature_ad));
            trackView("topads");
        }
        // start put the list as a Serializable ArrayList, so it is read back with
        // getSerializableExtra.
        ArrayList<PaidPackage> pack = (ArrayList<PaidPackage>) getIntent().getSerializableExtra("packages");
        PackagesAdapter packagesAdapter = new PackagesAdapter(getApplicationContext(), pack, title);
        packagesAdapter.setListener(this);
        mListPackages.setAdapter(packagesAdapter);
    }


    /**
     * Sends a page view with a single "type" parameter holding the promotion type.
     */
    private void trackView(String type) {
        PackageDetailTracker tracker = new PackageDetailTracker();
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("type", type);
        tracker.setParams(paramMap);
        tracker.track(getBaseContext());
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up goes through onBackPressed instead of finishing the activity directly.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPackageSelected(PaidPackage pack) {
        Tracker.trackPackage(getApplicationContext(), pack);
        String phone = getIntent().getStringExtra("phone");
        String id = getIntent().getStringExtra("ad_id");
        TablicaApplication.getInstance().getDataCache().startPayment(this, pack, id, phone);
    }
}
